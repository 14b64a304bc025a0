/*
 * Authenticates a device with a PIN through the view model, then goes on to the Wi-Fi list for the
 * held serial or backs out, depending on the result.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel
import com.tech.gpo.home.service.AuthenticationResult

internal class PinAuthenticateAction(
    private val viewModel: DevicePinViewModel,
    private val navController: NavController,
    private val serial: String,
) {
    /**
     * Suspends until authentication finishes, so navigation happens only once the result is known.
     */
    suspend operator fun invoke(pin: String) {
        when (viewModel.authenticateDevice(pin)) {
            AuthenticationResult.SUCCESS -> navController.navigateToWifiList(serial)
            AuthenticationResult.REQUEST_ERROR -> navController.navigateUp()
            else -> Unit
        }
    }
}
