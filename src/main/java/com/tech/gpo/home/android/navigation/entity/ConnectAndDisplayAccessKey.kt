/*
 * Runs the view model's scan-and-connect step and backs out through disconnectAndNavigateUp when
 * it returns false.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel

suspend fun connectAndDisplayAccessKey(
    viewModel: DevicePinViewModel,
    disconnectAndNavigateUp: () -> Unit
) {
    if (!viewModel.connectAndDisplayAccessKeyWithBLEScan()) {
        disconnectAndNavigateUp.invoke()
    }
}
