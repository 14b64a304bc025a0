package com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.DeviceAuthenticationService

class OfflineAccessViewModel(
    serial: String,
    deviceAuthenticationService: DeviceAuthenticationService,
) : ViewModel() {

    /**
     * The PIN stored for the thing with this serial, 0 when none is stored. The setter is private,
     * so screens can read the PIN but never set it.
     */
    var blePin by mutableIntStateOf(deviceAuthenticationService.getDevicePin(serial)?.toIntOrNull() ?: 0)
        private set

    var showCode by mutableStateOf(false)
        private set
    /**
     * Each call flips the flag; the code starts hidden.
     */
    fun changeIsShowCode() {
        showCode = !showCode
    }
}
