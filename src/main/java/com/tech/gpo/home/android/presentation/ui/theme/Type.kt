package com.tech.gpo.home.android.presentation.ui.theme

import androidx.compose.material.Typography

/**
 * Material's default type scale, set in Gilroy.
 */
val typography = Typography(defaultFontFamily = Gilroy.fontFamily())
