/*
 * Joins a device to a Wi-Fi network through DeviceConnectionService and keeps the saved password
 * for the SSID in step with the result.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.connect.connection.status

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.WifiConnectionResult
import com.tech.gpo.home.service.WifiPasswordService

class WifiConnectionStatusViewModel(
    private val deviceConnectionService: DeviceConnectionService,
    private val wifiPasswordService: WifiPasswordService
) : ViewModel() {

    suspend fun connectToNetwork(
        serial: String,
        ssid: String,
        password: String?,
        savePassword: Boolean,
        useSavedPassword: Boolean
    ): WifiConnectionResult {
        var pwd = password
        // A stored password replaces the passed one whenever useSavedPassword is set, even if
        // password is non-null.
        if (useSavedPassword) {
            pwd = wifiPasswordService.getPassword(ssid)
        }
        // If no password can be found, WRONG_PASSWORD is returned without calling joinWifi.
        if (pwd == null) {
            return WifiConnectionResult.WRONG_PASSWORD
        }
        val result = deviceConnectionService.joinWifi(serial, ssid, pwd)
        // A password is saved only after a successful join.
        if (result == WifiConnectionResult.SUCCESS) {
            if (savePassword) {
                this@WifiConnectionStatusViewModel.wifiPasswordService.savePassword(ssid, pwd)
            }
        } else if (result == WifiConnectionResult.WRONG_PASSWORD && useSavedPassword) {
            this@WifiConnectionStatusViewModel.wifiPasswordService.deletePassword(ssid)
        }
        return result
    }
}
