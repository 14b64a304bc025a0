/*
 * Shared spacing values in dp for layouts, in ascending size from 4 to 32.
 */
package com.tech.gpo.home.android.utils

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object CommonPaddings {
    val extraSmall: Dp = 4.dp
    val small: Dp = 8.dp
    val medium: Dp = 16.dp
    val large: Dp = 24.dp
    val extraLarge: Dp = 32.dp
}
