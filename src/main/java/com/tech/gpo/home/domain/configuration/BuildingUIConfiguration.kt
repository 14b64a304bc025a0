/*
 * Holds a building's display state as an immutable data class, so equality, hashing and copy come
 * from all fourteen constructor values.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.Timer

/**
 * Only hasAlert and timeZone are declared here; every other property overrides a UIConfiguration
 * member, and only hasAlert and timer are non-null.
 */
data class BuildingUIConfiguration(
    override val stateOn: Boolean?,
    val hasAlert: Boolean,
    override val activeModeId: Int?,
    override val timer: Timer,
    override val manualModeTemperature: Float?,
    override val minTargetTemperature: Float?,
    override val maxTargetTemperature: Float?,
    override val maxSurfaceTemperature: Float?,
    override val outsideTemperature: Float?,
    val timeZone: String?,
    override val ratedPower: Float?,
    override val actualPower: Float?,
    override val consumption: Float?,
    override val lastDayConsumption: Float?
) : UIConfiguration
