/*
 * Turns group assignment into a (Long) -> Unit callback: the device is fixed at construction, and
 * the group id comes with each call.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AssignDeviceToGroupAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddToGroupViewModel,
    private val deviceId: Long
) : (Long) -> Unit {

    override fun invoke(groupId: Long) {
        // Returns at once, because the assignment runs in coroutineScope.
        coroutineScope.launch {
            viewModel.assignThingToGroup(groupId, deviceId)
        }
    }
}
