/*
 * Has the same shape as CreateGroupAction: a (String) -> Unit callback that launches
 * createNewGroup with the given name and the fixed building id.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CreateGroupFromDeviceAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddToGroupViewModel,
    private val buildingId: Long
) : (String) -> Unit {

    override fun invoke(groupName: String) {
        // Not awaited, so invoke returns at once.
        coroutineScope.launch {
            viewModel.createNewGroup(groupName, buildingId)
        }
    }
}
