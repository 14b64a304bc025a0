/*
 * Asks the PIN view model to connect and display an access key, and leaves the screen only when
 * that fails.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel

internal class PinConnectAndNavigateUpAction(
    private val viewModel: DevicePinViewModel,
    private val navController: NavController,
) {
    suspend operator fun invoke() {
        val connected = viewModel.connectAndDisplayAccessKey()
        // On success nothing navigates.
        if (!connected) navController.navigateUp()
    }
}
