/*
 * Holds an immutable snapshot of a heating panel for the UI: connectivity flags, alerts, mode,
 * timer, temperatures, firmware, Wi-Fi details and power readings. Properties marked override
 * satisfy HeatingPanelSharedUIConfiguration, while the rest are specific to this class.
 */
package com.tech.gpo.home.domain.configuration

import com.tech.gpo.home.domain.Timer
import com.tech.gpo.home.domain.TimerShortDTO
import com.tech.gpo.home.domain.metrics.HeatingState
import com.tech.gpo.home.domain.metrics.WifiStatus

/**
 * Only isOnline, connectedWifi, connectedBLE, bleAuthenticationFailed, alerts and timer are
 * non-nullable, so every other value may be absent; being a data class, it compares by value and
 * can be changed through copy.
 */
data class HeatingPanelUIConfiguration(

    override val isOnline: Boolean,
    val connectedWifi: Boolean,
    val connectedBLE: Boolean,
    val bleAuthenticationFailed: Boolean,

    override val stateOn: Boolean?,
    val alerts: Set<ThingAlert>,
    override val activeModeId: Int?,
    override val timer: Timer,
    val timerShortDTO: TimerShortDTO?,
    override val manualModeTemperature: Float?,
    override val minTargetTemperature: Float?,
    override val maxTargetTemperature: Float?,
    override val maxSurfaceTemperature: Float?,
    val heaterTemperature: Float?,
    override val state: HeatingState?,
    override val targetRoomTemperature: Float?,
    override val roomTemperature: Float?,
    override val outsideTemperature: Float?,
    val firmwareVersion: String?,
    val wifiStatus: WifiStatus?,
    val wifiName: String?,
    override val ratedPower: Float?,
    override val actualPower: Float?,
    override val consumption: Float?,
    override val lastDayConsumption: Float?
): HeatingPanelSharedUIConfiguration
