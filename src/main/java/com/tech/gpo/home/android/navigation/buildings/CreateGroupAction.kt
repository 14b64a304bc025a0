/*
 * Callback taking a group name. Each call launches a coroutine in the held scope that asks the
 * view model to create the group under the building id fixed at construction.
 */
package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.presentation.screens.building.settings.group.management.GroupManagementViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CreateGroupAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: GroupManagementViewModel,
    private val buildingId: Long,
) : (String) -> Unit {
    override operator fun invoke(groupName: String) {
        coroutineScope.launch {
            viewModel.createNewGroup(
                name = groupName,
                buildingId = buildingId,
            )
        }
    }
}
