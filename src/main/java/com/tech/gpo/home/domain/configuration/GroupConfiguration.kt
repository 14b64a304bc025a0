/*
 * Holds a serializable group's on-state, mode, temperature limits and timer as optional values
 * implementing GroupAndBuildingConfiguration.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.TimerDTO
import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any field is missing, leaving it null rather than
 * failing.
 */
@Serializable
data class GroupConfiguration(
    override val stateOn: Boolean? = null,
    override val activeMode: ModeDTO? = null,
    override val manualModeTemperature: Float? = null,
    override val maxTargetTemperature: Float? = null,
    override val maxSurfaceTemperature: Float? = null,
    override val timer: TimerDTO? = null,
) : GroupAndBuildingConfiguration
