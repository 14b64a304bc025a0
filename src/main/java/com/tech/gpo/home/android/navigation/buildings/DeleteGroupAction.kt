/*
 * Callback taking a group id. Each call launches its own coroutine in the held scope to have the
 * view model delete that group, and invoke does not wait for it.
 */
package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.presentation.screens.building.settings.group.management.GroupManagementViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteGroupAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: GroupManagementViewModel,
) : (Long) -> Unit {
    override operator fun invoke(groupId: Long) {
        coroutineScope.launch {
            viewModel.deleteGroup(groupId = groupId)
        }
    }
}
