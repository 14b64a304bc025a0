/*
 * Exposes the building list and the automatic building change flag straight from
 * BuildingBasicService as read-only state flows. Writes to the flag also go through the service,
 * so the screen both reads and changes it there.
 */
package com.tech.gpo.home.android.presentation.screens.building.list

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.domain.BuildingInfo
import com.tech.gpo.home.service.building.BuildingBasicService
import kotlinx.coroutines.flow.StateFlow

class BuildingListViewModel(
    private val buildingBasicService: BuildingBasicService,
) : ViewModel() {

    val buildingList: StateFlow<List<BuildingInfo>> = buildingBasicService.buildings

    val automaticBuildingChange: StateFlow<Boolean> = buildingBasicService.automaticBuildingChange

    /**
     * Suspends instead of launching in viewModelScope, so the caller waits for the service and any
     * exception reaches the caller.
     */
    suspend fun setAutomaticBuildingChange(newValue: Boolean) {
        buildingBasicService.setAutomaticBuildingChange(newValue)
    }
}
