/*
 * Supplies the app theme: content is wrapped in MaterialTheme built from the light palette, and
 * the same ColorPalette is published through a composition local so customColors can read it.
 */
package com.tech.gpo.home.android.presentation.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * The default palette is what customColors returns when it is read outside ApplicationTheme.
 */
private val LocalColors = staticCompositionLocalOf { lightColorPalette() }

val MaterialTheme.customColors: ColorPalette
    @Composable
    get() = LocalColors.current

@Composable
fun ApplicationTheme(
    isDarkTheme: Boolean = false,
    content: @Composable () -> Unit
) {
    val colors: ColorPalette = lightColorPalette()

    rememberSystemUiController()

    CompositionLocalProvider(LocalColors provides colors) {
        MaterialTheme(
            colors = colors.materialColors(),
            typography = typography,
            shapes = Shapes,
            content = content
        )
    }
}
