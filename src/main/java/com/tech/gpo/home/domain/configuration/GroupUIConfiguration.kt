/*
 * Holds a group's display values: online and on/off flags, mode, timer, temperature limits and
 * readings, power and consumption. As a data class it gets value equality and copy(), and most
 * fields are nullable.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.Timer
import com.tech.gpo.home.domain.metrics.HeatingState

data class GroupUIConfiguration(
    override val isOnline: Boolean,
    override val stateOn: Boolean?,
    val hasAlert: Boolean,
    override val activeModeId: Int?,
    override val timer: Timer,
    override val manualModeTemperature: Float?,
    override val minTargetTemperature: Float?,
    override val maxTargetTemperature: Float?,
    override val maxSurfaceTemperature: Float?,
    override val state: HeatingState?,
    override val targetRoomTemperature: Float?,
    override val roomTemperature: Float?,
    override val outsideTemperature: Float?,
    override val ratedPower: Float?,
    override val actualPower: Float?,
    override val consumption: Float?,
    override val lastDayConsumption: Float?,
) : HeatingPanelSharedUIConfiguration {
}
