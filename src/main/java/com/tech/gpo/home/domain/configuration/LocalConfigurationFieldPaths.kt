/*
 * Collects typed JsonPath constants that address fields of a local configuration document under
 * its thingConfig and static roots.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.TimerShortDTO

object LocalConfigurationFieldPaths {

    val VERSION = JsonPath<Long>("thingConfig", "version")

    /**
     * Each constant pairs a key chain with the type its value is read as; for example, STATE_ON
     * points to static.state.state_on as a Boolean.
     */
    val STATE_ON = JsonPath<Boolean>("static", "state", "state_on")
    val MODE = JsonPath<List<ModeDTO>>("static", "mode", "mode")
    val ACTIVE_MODE_ID = JsonPath<Int>("static", "mode", "activeId")
    val MANUAL_MODE_TEMPERATURE = JsonPath<Float>("static", "mode", "manualModeTemperature")
    val MAX_DEFINED_TEMPERATURE = JsonPath<Float>("static", "limits", "maxDefinedTemp")
    val MAX_SURFACE_TEMPERATURE = JsonPath<Float>("static", "limits", "maxSurfaceTemp")
    /**
     * TIMER addresses a whole object, read as TimerShortDTO, rather than a single scalar.
     */
    val TIMER = JsonPath<TimerShortDTO>("static", "timer")
    val PIN = JsonPath<String>("static", "accessKey", "user")
    val FIRMWARE_VERSION = JsonPath<String>("thingConfig", "firmware")
}
