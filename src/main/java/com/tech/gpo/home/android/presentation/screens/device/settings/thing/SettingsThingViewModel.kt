/*
 * Backs a device-settings screen by passing thing and connection requests on to the two services.
 * Only the BLE scan connect and the buzzer search toggle loadingState: it is set before the call
 * and cleared in a finally block. The name save is launched in viewModelScope. The other
 * operations are suspend functions, so the caller's coroutine scope decides their lifetime.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.thing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.ProtectedCommandResult
import com.tech.gpo.home.service.thing.ThingBasicService

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsThingViewModel(
    private val thingBasicService: ThingBasicService,
    private val deviceConnectionService: DeviceConnectionService
) : ViewModel() {
    // True while a BLE operation started from this screen is running
    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * The update is tied to viewModelScope, so it is cancelled when the ViewModel is cleared; the
     * returned Job lets the caller join or cancel it.
     */
    fun saveNewName(thingId: Long, thingName: String): Job = viewModelScope.launch {
        thingBasicService.updateThingName(thingId, thingName)
    }

    suspend fun connectWithBLEScan(serial: String): Boolean {
        loadingState.value = true
        return try {
            deviceConnectionService.connectWithBLEScan(serial)
        } finally {
            loadingState.value = false
        }
    }

    /**
     * Unlike the scan calls, this does not touch loadingState.
     */
    suspend fun checkAuthorization(serial: String): ProtectedCommandResult =
        deviceConnectionService.checkAuthorization(serial)

    suspend fun deleteThing(serial: String): Boolean =
        thingBasicService.deleteThing(serial)

    suspend fun findDevice(serial: String) {
        loadingState.value = true
        try {
            // Any result of this call is dropped, so callers can't tell whether the buzzer signal
            // was sent.
            deviceConnectionService.connectAndSendBuzzerSignalWithBLEScan(serial)
        } finally {
            loadingState.value = false
        }
    }

    fun disconnect(serial: String) {
        deviceConnectionService.disconnect(serial)
    }
}
