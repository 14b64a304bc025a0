/*
 * Composable lambda that renders NavigationBackButton with the stored onClickBack callback, so it
 * fits where a composable slot is expected.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

import androidx.compose.runtime.Composable

import com.tech.gpo.home.android.presentation.components.NavigationBackButton

internal class QuickMonitoringNavigationBack(
    private val onClickBack: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        NavigationBackButton(onClickBack)
    }
}
