/*
 * Runs a Wi-Fi connection attempt through the view model, suspends until it returns a result, and
 * then picks the next screen from that result.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.device.add.connect.connection.status.WifiConnectionStatusViewModel
import com.tech.gpo.home.service.WifiConnectionResult

suspend fun connectWifiAndNavigate(
    viewModel: WifiConnectionStatusViewModel,
    serial: String,
    ssid: String,
    password: String,
    savePassword: Boolean,
    useSavedPassword: Boolean,
    navController: NavController
) {
    val connectionResult = viewModel.connectToNetwork(
        serial = serial,
        ssid = ssid,
        password = password,
        savePassword = savePassword,
        useSavedPassword = useSavedPassword
    )

    // Results other than the three listed navigate nowhere, so the current screen stays shown.
    when (connectionResult)
    {
        WifiConnectionResult.SUCCESS          -> navController.navigateToConnectionSettings(serial = serial)
        // A wrong password returns to password entry with the same serial and SSID only when the
        // saved password was tried; a password the user typed leads to the wrong-password error
        // screen instead.
        WifiConnectionResult.WRONG_PASSWORD   ->
            if (useSavedPassword)
                navController.navigateToWifiPasswordInputAfterSavedPasswordFailure(
                    serial = serial, ssid = ssid
                )
            else
                navController.navigateToConnectionErrorWhenWrongPassword()
        WifiConnectionResult.FAILED           -> navController.navigateToConnectionErrorWhenFailed()
        else                                  -> Unit
    }
}
