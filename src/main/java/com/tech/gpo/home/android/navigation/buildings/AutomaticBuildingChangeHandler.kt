/*
 * Wraps a Boolean callback so that each value is passed to the building list view model's
 * automatic building change setting.
 */
package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.presentation.screens.building.list.BuildingListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AutomaticBuildingChangeHandler(
    private val coroutineScope: CoroutineScope,
    private val viewModel: BuildingListViewModel,
) : ((Boolean) -> Unit) {

    override fun invoke(value: Boolean) {
        // Each call starts its own coroutine in the given scope, so the update is dropped if that
        // scope is already cancelled.
        coroutineScope.launch {
            viewModel.setAutomaticBuildingChange(value)
        }
    }

}
