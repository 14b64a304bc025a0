/*
 * Serializable settings record implementing GroupAndBuildingConfiguration, adding a timezone.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.TimerDTO
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so partial payloads deserialize with missing settings left null;
 * timezone is the only property not overriding the interface.
 */
@Serializable
data class BuildingConfiguration(
    override val stateOn: Boolean? = null,
    override val activeMode: ModeDTO? = null,
    override val manualModeTemperature: Float? = null,
    override val maxTargetTemperature: Float? = null,
    override val maxSurfaceTemperature: Float? = null,
    override val timer: TimerDTO? = null,
    val timezone: String? = null,
) : GroupAndBuildingConfiguration
