/*
 * Declares read-only properties, all nullable, so implementers may leave any setting unset; the
 * mode and timer use DTO types.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.TimerDTO

interface GroupAndBuildingConfiguration {
    val stateOn: Boolean?
    val activeMode: ModeDTO?
    val timer: TimerDTO?
    val manualModeTemperature: Float?
    val maxTargetTemperature: Float?
    val maxSurfaceTemperature: Float?
}
