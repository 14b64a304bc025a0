/*
 * Gives the heating panel group screen its group controls and profile check. Each call is passed
 * unchanged to GroupControlService or ProfileService, and the class keeps no state of its own.
 * Every write takes the group id together with the new on/off state, temperature or mode id.
 */
package com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.group.GroupControlService

class HeatingPanelGroupViewModel(
    private val groupControlService: GroupControlService,
    private val profileService: ProfileService
) : ViewModel() {

    fun switchGroupState(id: Long, stateOn: Boolean) {
        groupControlService.updateGroupState(id, stateOn)
    }

    fun isCompletedUser(): Boolean =
        profileService.isCompletedUser

    fun changeGroupManualModeTemperature(groupId: Long, newTemperature: Float) {
        groupControlService.updateGroupManualModeTemperature(groupId, newTemperature)
    }

    fun setGroupMode(groupId: Long, modeId: Int) {
        groupControlService.updateGroupMode(groupId, modeId)
    }
}
