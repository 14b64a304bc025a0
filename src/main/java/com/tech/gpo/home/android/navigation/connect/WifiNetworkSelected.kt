/*
 * Builds the handler for picking a scanned network: it stops the scan first, then skips password
 * entry when a password is already saved for that SSID.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search.DeviceWifiSearchViewModel
import com.tech.gpo.home.domain.WifiNetwork

fun wifiNetworkSelected(
    viewModel: DeviceWifiSearchViewModel,
    navController: NavController,
    serial: String
): (WifiNetwork) -> Unit = { wifiNetwork ->
    viewModel.stopScan()
    if (viewModel.networkHasSavedPassword(ssid = wifiNetwork.name)) {
        // An empty password is passed with useSavedPassword true, so the status screen connects
        // with the stored password.
        navController.navigateToDeviceConnectStatus(
            serial = serial,
            ssid = wifiNetwork.name,
            password = "",
            savePassword = false,
            useSavedPassword = true
        )
    } else {
        navController.navigateToWifiPasswordInput(serial = serial, ssid = wifiNetwork.name)
    }
}
