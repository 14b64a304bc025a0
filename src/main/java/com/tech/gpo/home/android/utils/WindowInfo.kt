/*
 * Sorts the current screen width into three classes; rememberWindowInfo works the class out again
 * from the configuration on each call.
 */
package com.tech.gpo.home.android.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * The window's width class, after Material's breakpoints (600 dp and 840 dp).
 */
data class WindowInfo(val screenWidthInfo: WindowType) {
    sealed class WindowType {
        object Compact : WindowType()
        object Medium : WindowType()
        object Expanded : WindowType()
    }
}

@Composable
fun rememberWindowInfo(): WindowInfo {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    return WindowInfo(
        screenWidthInfo = when {
            // Each bound is exclusive: 599 dp is Compact, 600 dp Medium, and 840 dp Expanded.
            screenWidth < 600 -> WindowInfo.WindowType.Compact
            screenWidth < 840 -> WindowInfo.WindowType.Medium
            else -> WindowInfo.WindowType.Expanded
        }
    )
}
