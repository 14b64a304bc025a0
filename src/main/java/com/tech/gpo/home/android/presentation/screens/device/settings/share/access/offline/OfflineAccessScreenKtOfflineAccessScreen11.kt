/*
 * Builds a composable lambda that draws the navigation back button, which calls onClickBack when
 * tapped.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline

import androidx.compose.runtime.Composable

import com.tech.gpo.home.android.presentation.components.NavigationBackButton

/**
 * Returns the composable instead of drawing it here, so a caller can pass it along as a composable
 * parameter.
 */
internal fun offlineAccessScreenBackButton(onClickBack: () -> Unit): @Composable () -> Unit = {
    NavigationBackButton(onClickBack)
}
