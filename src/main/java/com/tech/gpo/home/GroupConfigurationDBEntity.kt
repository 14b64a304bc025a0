/*
 * Holds one group's stored configuration as a row keyed by groupId, where every other column may
 * be null.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import com.tech.gpo.home.domain.TimerDTO
import kotlinx.datetime.Instant

data class GroupConfigurationDBEntity(
    val groupId: Long,
    val stateOn: Boolean?,
    val activeModeId: Int?,
    val manualModeTemperature: Float?,
    val maxTargetTemperature: Float?,
    val maxSurfaceTemperature: Float?,
    val lastUpdated: Instant?,
    val timer: TimerDTO?,
) {
    /**
     * SQLDelight column adapters that convert domain types to their stored column types: Int and
     * Instant to Long, each Float to Double, TimerDTO to String.
     */
    class Adapter(
        val activeModeIdAdapter: ColumnAdapter<Int, Long>,
        val manualModeTemperatureAdapter: ColumnAdapter<Float, Double>,
        val maxTargetTemperatureAdapter: ColumnAdapter<Float, Double>,
        val maxSurfaceTemperatureAdapter: ColumnAdapter<Float, Double>,
        val lastUpdatedAdapter: ColumnAdapter<Instant, Long>,
        val timerAdapter: ColumnAdapter<TimerDTO, String>
    )
}
