/*
 * Connects the device PIN screen to DeviceConnectionService for one serial, which is fixed at
 * construction and passed on every call. The two connect methods ask the service to show the
 * device's access key, one through the service's BLE-scan variant. Authentication wraps the
 * suspend call in a loading flag held in Compose state, so readers recompose when it changes.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.pin

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.AuthenticationResult
import com.tech.gpo.home.service.DeviceConnectionService

class DevicePinViewModel(
    private val serial: String,
    private val deviceConnectionService: DeviceConnectionService,
) : ViewModel() {

    companion object {
        const val PIN_LENGTH = 6
    }

    private val _loading = mutableStateOf(false)
    val loading: Boolean
        get() = _loading.value

    suspend fun connectAndDisplayAccessKey(): Boolean {
        return deviceConnectionService.connectAndDisplayAccessKey(serial)
    }

    suspend fun connectAndDisplayAccessKeyWithBLEScan(): Boolean {
        return deviceConnectionService.connectAndDisplayAccessKeyWithBLEScan(serial)
    }

    suspend fun authenticateDevice(pin: String): AuthenticationResult {
        _loading.value = true
        return try {
            deviceConnectionService.authenticateDevice(serial, pin)
        } finally {
            _loading.value = false
        }
    }

    fun disconnectDevice() {
        deviceConnectionService.disconnect(serial)
    }
}
