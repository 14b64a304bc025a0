/*
 * Forwards rename and delete requests for a group id to GroupBasicService.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.group

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tech.gpo.home.service.group.GroupBasicService

import kotlinx.coroutines.launch

internal class SettingsGroupViewModel(private val groupBasicService: GroupBasicService) : ViewModel() {
    /**
     * Runs in viewModelScope, so clearing the ViewModel cancels a pending rename.
     */
    fun saveNewName(groupId: Long, groupName: String) = viewModelScope.launch {
        groupBasicService.updateGroupName(groupId = groupId, groupName = groupName)
    }

    /**
     * Suspends, and the caller gets the service's Boolean result directly.
     */
    suspend fun deleteGroup(groupId: Long): Boolean {
        return groupBasicService.deleteGroup(groupId = groupId)
    }
}
