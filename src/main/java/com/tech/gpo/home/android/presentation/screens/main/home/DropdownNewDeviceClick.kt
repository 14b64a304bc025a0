/*
 * Click handler that calls the dismiss callback first and then the new-device callback.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

private class DropdownNewDeviceClick(
    private val onDismiss: () -> Unit,
    private val onClickNewDevice: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onClickNewDevice()
    }
}
