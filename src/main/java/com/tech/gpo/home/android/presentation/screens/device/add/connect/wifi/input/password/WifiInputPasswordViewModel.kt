/*
 * Holds the editable Compose password for one network, prefilled from the password service, plus a
 * save flag defaulting to true.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.WifiPasswordService

class WifiInputPasswordViewModel(
    val serial: String,
    private val ssid: String,
    private val wifiPasswordService: WifiPasswordService,
) : ViewModel() {
    /**
     * Read once at construction; if no password is stored, the field starts empty.
     */
    var password by mutableStateOf(wifiPasswordService.getPassword(ssid).orEmpty())
    var savePassword by mutableStateOf(true)
}
