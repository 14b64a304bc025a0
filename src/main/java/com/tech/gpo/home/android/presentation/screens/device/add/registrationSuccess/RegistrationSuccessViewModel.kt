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
    val thing = thingBasicService.findThingBySerial(serial)

    fun initialize() {
        deviceConnectionService.disconnect(serial)
    }

    /**
     * Launched in viewModelScope, so a pending rename is cancelled if the ViewModel is cleared. The
     * thing is looked up at the time of the rename; with no thing for the serial yet, nothing is
     * renamed.
     */
    fun saveNewThingName(thingName: String) = viewModelScope.launch {
        thing.value?.id?.let {
            thingBasicService.updateThingName(it, thingName)
        }
    }
}
