/*
 * Maps each weight of the Gilroy typeface to its regular and italic font resources and builds one
 * Compose FontFamily that holds both styles at every weight. Each enum entry pairs two resource
 * ids with a FontWeight. normalFont and italicFont wrap those ids as Font objects, and fontFamily
 * collects all of them.
 */
package com.tech.gpo.home.android.presentation.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.tech.gpo.home.android.R

internal enum class Gilroy(val normal: Int, val italic: Int, val weight: FontWeight) {
    Thin(R.font.gilroy_thin, R.font.gilroy_thin_italic, FontWeight.W100),
    ExtraLight(R.font.gilroy_ultra_light, R.font.gilroy_ultra_light_italic, FontWeight.W200),
    Light(R.font.gilroy_light, R.font.gilroy_light_italic, FontWeight.W300),
    Normal(R.font.gilroy_regular, R.font.gilroy_regular_italic, FontWeight.W400),
    Medium(R.font.gilroy_medium, R.font.gilroy_medium_italic, FontWeight.W500),
    SemiBold(R.font.gilroy_semi_bold, R.font.gilroy_semi_bold_italic, FontWeight.W600),
    Bold(R.font.gilroy_bold, R.font.gilroy_bold_italic, FontWeight.W700),
    ExtraBold(R.font.gilroy_extrabold, R.font.gilroy_extrabold_italic, FontWeight.W800),
    Black(R.font.gilroy_black, R.font.gilroy_black_italic, FontWeight.W900);

    fun normalFont(): Font =
        Font(normal, weight, FontStyle.Normal)

    fun italicFont(): Font =
        Font(italic, weight, FontStyle.Italic)

    companion object {

        // Folds the entries in declaration order into one list of 18 fonts, with the normal font
        // before the italic one for each weight, so text can pick a font by weight and style.
        fun fontFamily() =
            values()
                .fold(initial = mutableListOf<Font>()) { acc, gilroy ->
                    acc.addAll(listOf(gilroy.normalFont(), gilroy.italicFont()))
                    acc
                }
                .let(::FontFamily)
    }
}
