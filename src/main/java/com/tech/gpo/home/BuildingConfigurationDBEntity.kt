package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter

import com.tech.gpo.home.domain.TimerDTO

import kotlinx.datetime.Instant

/**
 * Stored configuration of a building.
 */
data class BuildingConfigurationDBEntity(
    /**
     * The ID of the building.
     */
    val buildingId: Long,
    /**
     * State of this building, on or off.
     */
    val stateOn: Boolean?,
    /**
     * ID of the active mode.
     */
    val activeModeId: Int?,
    val manualModeTemperature: Float?,
    /**
     * Maximum target temperature.
     */
    val maxTargetTemperature: Float?,
    /**
     * Maximum surface temperature.
     */
    val maxSurfaceTemperature: Float?,
    /**
     * Shows when the configuration was updated the last time.
     */
    val lastUpdated: Instant?,
    /**
     * The time zone to apply to the timers.
     */
    val timezone: String?,
    /**
     * The set of timers.
     */
    val timer: TimerDTO?,
) {
    /**
     * Column conversions for stored values: Int to Long, Float to Double, Instant to Long and
     * TimerDTO to String. Fields without an adapter are stored as they are. For nullable columns,
     * the adapters only see non-null values.
     */
    class Adapter(
        val activeModeIdAdapter: ColumnAdapter<Int, Long>,
        val manualModeTemperatureAdapter: ColumnAdapter<Float, Double>,
        val maxTargetTemperatureAdapter: ColumnAdapter<Float, Double>,
        val maxSurfaceTemperatureAdapter: ColumnAdapter<Float, Double>,
        val lastUpdatedAdapter: ColumnAdapter<Instant, Long>,
        val timerAdapter: ColumnAdapter<TimerDTO, String>,
    )
}
