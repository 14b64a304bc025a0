/*
 * Gives a building settings screen a live view of one building and the edits it can make, all
 * delegated to BuildingBasicService. Renames run in viewModelScope and return their Job. Deletion
 * suspends so its Boolean result reaches the caller.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tech.gpo.home.domain.BuildingInfo
import com.tech.gpo.home.service.building.BuildingBasicService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class BuildingSettingsViewModel(
    private val buildingBasicService: BuildingBasicService,
) : ViewModel() {

    /**
     * The flow's value is nullable, so the screen must handle a missing building.
     */
    fun getBuilding(buildingId: Long): StateFlow<BuildingInfo?> = buildingBasicService.findBuildingInfoById(buildingId)

    /**
     * Because it is launched in viewModelScope, the update is cancelled if the ViewModel is
     * cleared before it finishes.
     */
    fun saveNewBuildingName(buildingId: Long, buildingName: String): Job =
        viewModelScope.launch { buildingBasicService.updateBuildingName(buildingId, buildingName) }

    fun saveNewStreetName(addressId: Long, streetName: String): Job = viewModelScope.launch {
        buildingBasicService.updateAddressStreetName(addressId, streetName)
    }

    suspend fun deleteBuilding(buildingId: Long): Boolean = buildingBasicService.deleteBuilding(buildingId)
}
