/*
 * Wraps a group assignment as a suspending callback that takes a coroutine scope; each invocation
 * asks the view model to assign the fixed device to the fixed group.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel
import kotlinx.coroutines.CoroutineScope

class AssignThingToGroupAction(
        private val viewModel: AddToGroupViewModel,
        private val groupId: Long,
        private val deviceId: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.assignThingToGroup(groupId, deviceId)
    }
}
