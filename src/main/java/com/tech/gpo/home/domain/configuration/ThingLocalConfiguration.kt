/*
 * Holds a device's locally stored settings, with every field nullable so a missing value can be
 * represented, plus a shared instance with nothing set.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.TimerShortDTO

data class ThingLocalConfiguration(
    val version: Long?,
    val stateOn: Boolean?,
    val activeModeId: Int?,
    val manualModeTemperature: Float?,
    val maxDefinedTemperature: Float?,
    val maxSurfaceTemperature: Float?,
    val timer: TimerShortDTO?,
    val pin: String?,
    val firmwareVersion: String?
) {
    companion object {
        /**
         * Shared instance with every field null; as a data class, copy() can fill in fields from
         * it.
         */
        val EMPTY_CONFIGURATION = ThingLocalConfiguration(
            version = null,
            stateOn = null,
            activeModeId = null,
            manualModeTemperature = null,
            maxDefinedTemperature = null,
            maxSurfaceTemperature = null,
            timer = null,
            pin = null,
            firmwareVersion = null,
        )
    }
}
