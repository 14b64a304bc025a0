/*
 * Holds a heater's sensor readings, heating state, connectivity, alerts and statistics as a
 * serializable ThingMetric.
 */
package com.tech.gpo.home.domain.metrics

import com.tech.gpo.home.domain.configuration.ThingAlert
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is ELECTRICAL_HEATER, and each field defaults to null, so missing keys still
 * decode.
 */
@Serializable
@SerialName("ELECTRICAL_HEATER")
data class HeatingPanelMetric(
    val sensors: SensorsReadings? = null,
    val heatingState: HeatingState? = null,
    val targetTemperature: Float? = null,
    val wifi: WifiData? = null,
    val ble: BLEData? = null,
    val hotSpot: HotspotData? = null,
    val alerts: Set<ThingAlert>? = null,
    val ratedPower: Float? = null,
    val statistics: ThingStatistics? = null
) : ThingMetric()
