/*
 * Keeps the entered Wi-Fi password and a connecting flag as Compose state, and drives
 * SmartConfigService with network details from WifiService. initialize starts sync once; connect
 * stops sync and starts connecting; cancel or the service's completion callback clears the flag.
 */
package com.tech.gpo.home.android.presentation.screens.device.smart_config

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.service.SmartConfigService
import com.tech.gpo.home.android.service.WifiService

class SmartConfigViewModel(
    private val smartConfigService: SmartConfigService,
    private val wifiService: WifiService
) : ViewModel() {

    /**
     * Makes initialize idempotent, so startSync runs at most once per instance.
     */
    private var initialized = false

    var password by mutableStateOf("")
        private set
    var connectionInProgress by mutableStateOf(false)
        private set

    fun setPassword1(newPassword: String) {
        password = newPassword
    }

    fun initialize() {
        if (initialized) return
        smartConfigService.startSync()
        initialized = true
    }

    override fun onCleared() {
        smartConfigService.cleanUp()
    }

    fun connect() {
        smartConfigService.stopSync()
        wifiService.refreshSsid()
        // A null ssid or bssid returns early, with sync already stopped and the flag unchanged.
        smartConfigService.connect(
            wifiService.ssid ?: return,
            wifiService.bssid ?: return,
            password
        ) {
            connectionInProgress = false
        }
        connectionInProgress = true
    }

    fun cancel() {
        smartConfigService.stopConnecting()
        connectionInProgress = false
    }
}
