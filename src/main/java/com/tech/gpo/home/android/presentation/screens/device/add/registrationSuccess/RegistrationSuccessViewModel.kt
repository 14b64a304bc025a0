package com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.thing.ThingBasicService

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class RegistrationSuccessViewModel(
    private val serial: String,
    private val thingBasicService: ThingBasicService,
    private val deviceConnectionService: DeviceConnectionService,
) : ViewModel() {
    /**
     * Read once at construction; if no thing matches yet, thingId stays null and every rename is
     * skipped.
     */
    private val thingId = thingBasicService.findThingBySerial(serial).value?.id
    val thing = thingBasicService.findThingBySerial(serial)

    fun initialize() {
        deviceConnectionService.disconnect(serial)
    }

    /**
     * Launched in viewModelScope, so a pending rename is cancelled if the ViewModel is cleared.
     */
    fun saveNewThingName(thingName: String) = viewModelScope.launch {
        thingId?.let {
            thingBasicService.updateThingName(it, thingName)
        }
    }
}
