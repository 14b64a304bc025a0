/*
 * Callback that passes a new group name and the selected group id to the view model directly,
 * without launching a coroutine.
 */
package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.presentation.screens.building.settings.group.management.GroupManagementViewModel

internal class SaveGroupNameAction(
    private val selectedGroupId: Long?,
    private val viewModel: GroupManagementViewModel,
) : (String) -> Unit {
    override operator fun invoke(groupName: String) {
        // If no group is selected, the call does nothing.
        selectedGroupId?.let { id ->
            viewModel.saveNewGroupName(groupId = id, groupName = groupName)
        }
    }
}
