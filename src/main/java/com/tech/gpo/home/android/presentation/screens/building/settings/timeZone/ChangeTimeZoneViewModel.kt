/*
 * Exposes one building's info as a StateFlow and keeps the available time zones in Compose state,
 * so the screen recomposes when they arrive. loadTimeZones fetches the list once and caches it,
 * and updateTimeZone saves the chosen zone for the same building ID in viewModelScope.
 */
package com.tech.gpo.home.android.presentation.screens.building.settings.timeZone

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tech.gpo.home.domain.BuildingInfo
import com.tech.gpo.home.service.TimeZoneInfo
import com.tech.gpo.home.service.TimeZoneService
import com.tech.gpo.home.service.building.BuildingBasicService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ChangeTimeZoneViewModel(
    private val buildingId: Long,
    private val buildingBasicService: BuildingBasicService,
    private val timeZoneService: TimeZoneService
) : ViewModel() {

    val building: StateFlow<BuildingInfo?> = buildingBasicService.findBuildingInfoById(buildingId)
    var timeZonesLoaded by mutableStateOf(false)
    var timeZoneList by mutableStateOf<List<TimeZoneInfo>>(emptyList())

    suspend fun loadTimeZones(): Boolean {
        // Once a fetch has succeeded, later calls skip the service and report success.
        if (timeZonesLoaded) return true

        val loadedTimeZoneList = timeZoneService.getAvailableTimeZones()
        // A null result counts as a failed fetch; the flag stays false, so the next call tries
        // again.
        if (loadedTimeZoneList == null) {
            return false
        }

        timeZoneList = loadedTimeZoneList
        timeZonesLoaded = true
        return true
    }

    fun updateTimeZone(
        timeZone: String
    ): Job = viewModelScope.launch {
        buildingBasicService.updateBuildingTimeZone(buildingId, timeZone)
    }
}
