/*
 * Binds each building settings screen callback to a view model call, a navigation handler or
 * emptyAction. All of them are tied to the building id given at construction. The handler objects
 * are created once, when this object is built, so they keep the controller, scope and view model
 * passed in for as long as this object lives.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.components.emptyAction
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsScreenCallbacks
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsViewModel
import com.tech.gpo.home.domain.BuildingInfo
import kotlinx.coroutines.CoroutineScope

class BuildingSettingsCallbacks(
    navController: NavController,
    buildingId: Long,
    viewModel: BuildingSettingsViewModel,
    building: BuildingInfo,
    scope: CoroutineScope
) : BuildingSettingsScreenCallbacks {

    override val onClickGroupManagement: () -> Unit = GroupManagementHandler(navController, buildingId)
    /**
     * The new street name is saved under the address id taken from the building info, not under
     * buildingId.
     */
    override val onClickSaveNewAddress: (String) -> Unit = { newAddress ->
        viewModel.saveNewStreetName(building.building.address.id, newAddress)
    }
    override val onClickSaveNewBuildingName: (String) -> Unit = { newBuildingName ->
        viewModel.saveNewBuildingName(buildingId, newBuildingName)
    }
    /**
     * Taps on users and statistics are bound to emptyAction.
     */
    override val onClickUsers: () -> Unit = emptyAction
    /**
     * Deletion is the only handler here that also receives the coroutine scope and the view model,
     * besides navigation and the id.
     */
    override val onClickDelete: () -> Unit = DeleteBuildingHandler(scope, viewModel, buildingId, navController)
    override val onClickStatistics: () -> Unit = emptyAction
    override val onClickChangeTempSurfacePanel: () -> Unit =
        ChangeTempSurfacePanelHandler(navController, buildingId)
    override val onClickChangeTimeZone: () -> Unit =
        ChangeTimeZoneHandler(navController, buildingId)
}
