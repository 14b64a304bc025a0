/*
 * A zero-argument callback that launches a coroutine in the given scope and asks the building
 * settings view model to delete the fixed building id. The boolean result decides whether to
 * navigate to buildings.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteBuildingHandler(
    private val coroutineScope: CoroutineScope,
    private val viewModel: BuildingSettingsViewModel,
    private val buildingId: Long,
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            // Only leave the settings screen once the deletion has succeeded
            val value = viewModel.deleteBuilding(buildingId)
            // On false, the coroutine ends quietly: there is no navigation, no retry and no error
            // handling in this handler.
            if (value) {
                navController.navigateToBuildings()
            }
        }
    }

}
