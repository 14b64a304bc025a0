/*
 * Key names that the metrics parser looks up in the key-to-value map it builds from raw metric
 * text.
 */
package com.tech.gpo.home.domain.metrics

object MetricKeys {
    const val INNER_TEMPERATURE = ""
    const val OUTER_TEMPERATURE = ""
    const val CURRENT = ""
    const val VOLTAGE = ""
    const val POWER = "el_pow"
    const val RATED_POWER = ""
    const val CONSUMPTION = ""
    const val HEATING_STATE = ""
    const val TARGET_TEMPERATURE = ""
    const val WIFI_STATUS = ""
    const val WIFI_SSID = "wf_ssid"
    const val BLE_STATUS = ""
    const val HOTSPOT_STATUS = ""
    /**
     * The value under this key is a list of alert codes that parseAlerts splits and matches.
     */
    const val ALERTS = "alerts"
}
