/*
 * Turns group creation into a (String) -> Unit callback: the building id is fixed at construction,
 * and the group name comes with each call.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CreateGroupAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddToGroupViewModel,
    private val buildingId: Long
) : (String) -> Unit {

    override fun invoke(groupName: String) {
        // Not awaited, so invoke returns before creation finishes.
        coroutineScope.launch {
            viewModel.createNewGroup(groupName, buildingId)
        }
    }
}
