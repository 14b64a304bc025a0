/*
 * Submits a PIN through the view model and leaves the screen only for some results.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel
import com.tech.gpo.home.service.AuthenticationResult

suspend fun authenticateDevicePin(
    viewModel: DevicePinViewModel,
    disconnectAndNavigateUp: () -> Unit,
    pin: String
) {
    val result = viewModel.authenticateDevice(pin)
    // Any other AuthenticationResult returns without calling disconnectAndNavigateUp.
    if (result == AuthenticationResult.SUCCESS || result == AuthenticationResult.REQUEST_ERROR) {
        disconnectAndNavigateUp.invoke()
    }
}
