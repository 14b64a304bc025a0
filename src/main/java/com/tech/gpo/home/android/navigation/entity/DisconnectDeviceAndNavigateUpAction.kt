/*
 * Disconnects through the view model first, then calls navigateUp, so the device is disconnected
 * before the screen is left.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController

import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel

class DisconnectDeviceAndNavigateUpAction(
    private val viewModel: DevicePinViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        viewModel.disconnectDevice()
        navController.navigateUp()
    }
}
