/*
 * Declares read-only nullable values an implementer must expose: temperature limits, on state,
 * active mode, timer, and power and consumption readings.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.Timer

interface UIConfiguration {
    val manualModeTemperature: Float?
    val maxTargetTemperature: Float?
    val minTargetTemperature: Float?
    val maxSurfaceTemperature: Float?
    val stateOn: Boolean?
    val activeModeId: Int?
    val timer: Timer?
    val actualPower: Float?
    val lastDayConsumption: Float?
    val consumption: Float?
    val ratedPower: Float?
    val outsideTemperature: Float?
}
