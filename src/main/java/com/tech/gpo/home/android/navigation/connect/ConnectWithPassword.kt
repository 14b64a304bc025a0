/*
 * Builds a click handler that opens the connection status screen with the typed password and the
 * save choice.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password.WifiInputPasswordViewModel

fun connectWithPassword(
    navController: NavController,
    serial: String,
    ssid: String,
    viewModel: WifiInputPasswordViewModel
): () -> Unit {
    return {
        // The view model is read when the handler runs, so the latest typed values are sent;
        // useSavedPassword is false because a password was entered.
        navController.navigateToDeviceConnectStatus(
            serial = serial,
            ssid = ssid,
            password = viewModel.password,
            savePassword = viewModel.savePassword,
            useSavedPassword = false
        )
    }
}
