/*
 * Passes group creation and thing-to-group assignment from the UI to the group services. Creation
 * is a suspend call that returns the service's result to the caller. Assignment and unassignment
 * run in viewModelScope and return their Job, so they are cancelled when the ViewModel is cleared.
 */
package com.tech.gpo.home.android.presentation.screens.entity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tech.gpo.home.service.ThingAssignmentService
import com.tech.gpo.home.service.group.GroupUpdateService

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AddToGroupViewModel(
    private val groupUpdateService: GroupUpdateService,
    private val thingAssignmentService: ThingAssignmentService,
) : ViewModel() {

    suspend fun createNewGroup(name: String, buildingId: Long): Boolean {
        return groupUpdateService.createGroup(name, buildingId)
    }

    fun assignThingToGroup(groupId: Long, thingId: Long): Job = viewModelScope.launch {
        thingAssignmentService.assignThingToGroup(groupId, thingId)
    }

    fun unassignThingFromGroup(thingId: Long): Job = viewModelScope.launch {
        thingAssignmentService.unassignThingFromGroup(thingId)
    }
}
