/*
 * Carries one flattened row: the building's own columns, followed by nullable groups of state,
 * metric, outside weather and address columns.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.TimerDTO
import com.tech.gpo.home.domain.metrics.BuildingMetric
import kotlinx.datetime.Instant

/**
 * Names ending in one or two underscores repeat a column name from another group, as with
 * buildingId, buildingId_ and buildingId__, or lastUpdated and lastUpdated_.
 */
data class SelectAllBuildings(
    val id: Long,
    val name: String,
    val addressId: Long,
    val accessLevel: AccessLevel,
    val version: Long,
    val buildingId: Long?,
    val stateOn: Boolean?,
    val activeModeId: Int?,
    val manualModeTemperature: Float?,
    val maxTargetTemperature: Float?,
    val maxSurfaceTemperature: Float?,
    val lastUpdated: Instant?,
    val timezone: String?,
    val timer: TimerDTO?,
    val buildingId_: Long?,
    val metric: BuildingMetric?,
    val lastUpdated_: Instant?,
    val buildingId__: Long?,
    val currentTemperature: Float?,
    val lowestTemperatureToday: Float?,
    val highestTemperatureToday: Float?,
    val updatedAt: Instant?,
    val id_: Long?,
    val postAddress: String?,
    val lat: Double?,
    val lon: Double?,
)
