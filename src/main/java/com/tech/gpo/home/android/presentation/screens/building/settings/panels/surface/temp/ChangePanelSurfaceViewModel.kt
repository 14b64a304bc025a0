/*
 * Keeps a panel surface temperature chosen on screen and sends it to BuildingControlService as the
 * building's maximum surface temperature. The value is Compose state, so each step recomposes the
 * UI. It is sent only when updateTemperature is called.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tech.gpo.home.service.building.BuildingControlService
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChangePanelSurfaceViewModel(
    private val buildingId: Long,
    private val buildingControlService: BuildingControlService,
) : ViewModel() {

    /**
     * Starts at 40 and is not read from the building, so the screen shows 40 until the user
     * changes it.
     */
    var panelSurfaceTemp by mutableFloatStateOf(40f)

    /**
     * Clamped at 100: 95 steps to 100, and 100 stays 100. decreaseTemp likewise stops at 20.
     */
    fun increaseTemp() { panelSurfaceTemp = (panelSurfaceTemp + TEMPERATURE_STEP).coerceAtMost(MAX_SURFACE_TEMPERATURE.toFloat()) }

    fun decreaseTemp() { panelSurfaceTemp = (panelSurfaceTemp - TEMPERATURE_STEP).coerceAtLeast(MIN_SURFACE_TEMPERATURE.toFloat()) }

    fun updateTemperature(): Job = viewModelScope.launch { buildingControlService.updateBuildingMaxSurfaceTemperature(buildingId, panelSurfaceTemp) }

    companion object {

        const val MAX_SURFACE_TEMPERATURE: Int = 100

        const val MIN_SURFACE_TEMPERATURE: Int = 20

        const val TEMPERATURE_STEP: Int = 5

        /**
         * Holds 20, 25, and so on up to 100, seventeen values, the same grid that stepping by 5
         * from 40 stays on.
         */
        val temperatureRangeList: List<Int> = (MIN_SURFACE_TEMPERATURE..MAX_SURFACE_TEMPERATURE).step(TEMPERATURE_STEP).toList()
    }
}
