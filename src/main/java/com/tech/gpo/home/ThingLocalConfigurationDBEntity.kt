/*
 * Models one stored row of a thing's local configuration, keyed by thingId, with every other
 * column nullable, plus the SQLDelight column adapters needed to read and write it.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter

import com.tech.gpo.home.domain.TimerShortDTO

import kotlinx.datetime.Instant

data class ThingLocalConfigurationDBEntity(
    val thingId: Long,
    val stateOn: Boolean?,
    val activeModeId: Int?,
    val manualModeTemperature: Float?,
    val maxDefinedTemperature: Float?,
    val maxSurfaceTemperature: Float?,
    val pin: String?,
    val firmwareVersion: String?,
    val lastUpdated: Instant?,
    val timer: TimerShortDTO?,
    val version: Long?,
) {
    /**
     * Each adapter converts a field to its stored column type: Int to Long, Float to Double,
     * Instant to Long and the timer to String.
     */
    class Adapter(
        val activeModeIdAdapter: ColumnAdapter<Int, Long>,
        val manualModeTemperatureAdapter: ColumnAdapter<Float, Double>,
        val maxDefinedTemperatureAdapter: ColumnAdapter<Float, Double>,
        val maxSurfaceTemperatureAdapter: ColumnAdapter<Float, Double>,
        val lastUpdatedAdapter: ColumnAdapter<Instant, Long>,
        val timerAdapter: ColumnAdapter<TimerShortDTO, String>,
    )
}
