/*
 * Click handler that calls the dismiss callback first and then the quick-monitoring callback.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

private class DropdownQuickMonitoringClick(
    private val onDismiss: () -> Unit,
    private val onClickQuickMonitoring: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onClickQuickMonitoring()
    }
}
