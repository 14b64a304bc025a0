/*
 * Turns unassignment into a () -> Unit callback: the device id is fixed at construction, and no
 * group id is passed.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UnassignDeviceAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AddToGroupViewModel,
    private val deviceId: Long
) : () -> Unit {

    override fun invoke() {
        // Not awaited, so invoke returns before the unassignment finishes.
        coroutineScope.launch {
            viewModel.unassignThingFromGroup(deviceId)
        }
    }
}
