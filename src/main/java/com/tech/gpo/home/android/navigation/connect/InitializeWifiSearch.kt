/*
 * Initializes the Wi-Fi search view model and starts scanning only if that succeeds; on failure it
 * navigates back up instead.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search.DeviceWifiSearchViewModel

suspend fun initializeWifiSearch(viewModel: DeviceWifiSearchViewModel, navController: NavController) {
    val successfullyInitialized: Boolean = viewModel.initialize()

    if (!successfullyInitialized) {
        navController.navigateUp()
    } else {
        viewModel.startScan()
    }
}
