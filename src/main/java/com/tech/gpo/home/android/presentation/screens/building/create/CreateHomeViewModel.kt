/*
 * Creates a building through BuildingUpdateService and exposes a loading flag that is true only
 * while that call runs.
 */
package com.tech.gpo.home.android.presentation.screens.building.create

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.building.BuildingUpdateService

class CreateHomeViewModel(
    private val buildingUpdateService: BuildingUpdateService,
) : ViewModel() {
    /**
     * Compose state, so any composable that reads loading recomposes when the flag changes.
     */
    private val _loading: MutableState<Boolean> = mutableStateOf(false)
    val loading: Boolean get() = _loading.value

    suspend fun createNewBuilding(
        buildingName: String?,
        address: String?,
    ): Boolean = with(_loading) {
        value = true
        try {
            buildingUpdateService.createBuilding(buildingName, address)
        } finally {
            // Runs even if createBuilding throws or the coroutine is cancelled, so loading never
            // stays stuck at true.
            value = false
        }
    }
}
