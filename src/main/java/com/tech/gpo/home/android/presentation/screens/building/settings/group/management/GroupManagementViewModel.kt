/*
 * Handles group changes for a building settings screen. Creating a group goes through
 * GroupUpdateService, while renaming and deleting go through GroupBasicService. Create and delete
 * suspend to return their Boolean outcomes, and the rename is launched and returns only its Job.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings.group.management

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupUpdateService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GroupManagementViewModel(
    private val groupBasicService: GroupBasicService,
    private val groupUpdateService: GroupUpdateService,
) : ViewModel() {

    /**
     * Suspends so the Boolean result reaches the caller.
     */
    suspend fun createNewGroup(name: String, buildingId: Long): Boolean = groupUpdateService.createGroup(name, buildingId)

    /**
     * Runs in viewModelScope, so clearing the ViewModel cancels an unfinished rename.
     */
    fun saveNewGroupName(groupId: Long, groupName: String): Job = viewModelScope.launch {
        groupBasicService.updateGroupName(groupId, groupName)
    }

    suspend fun deleteGroup(groupId: Long): Boolean = groupBasicService.deleteGroup(groupId)
}
