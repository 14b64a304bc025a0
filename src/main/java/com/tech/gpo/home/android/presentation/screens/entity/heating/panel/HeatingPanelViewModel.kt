/*
 * A thin ViewModel for the heating panel screen. Each action method passes a thing id and a new
 * on/off state, mode id or manual-mode temperature to ThingControlService. isCompletedUser reads
 * the ProfileService flag again on every call.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.thing.ThingControlService

class HeatingPanelViewModel(
    private val thingControlService: ThingControlService,
    private val profileService: ProfileService
) : ViewModel() {

    fun switchPanelState(id: Long, stateOn: Boolean) {
        thingControlService.updateThingState(id, stateOn)
    }

    fun isCompletedUser(): Boolean = profileService.isCompletedUser

    fun setThingMode(thingId: Long, modeId: Int) {
        thingControlService.updateThingMode(thingId, modeId)
    }

    fun changeHeatingPanelManualModeTemperature(thingId: Long, newTemperature: Float) {
        thingControlService.updateThingManualModeTemperature(thingId, newTemperature)
    }
}
