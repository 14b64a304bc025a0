/*
 * Turns one raw metric string into a HeatingPanelMetric. parseToMap slices the text into key-value
 * pairs at keysRegex matches, and parseHeatingPanelMetrics then reads each MetricKeys entry as a
 * float, an enum code or a string. A missing key or a value that fails to parse becomes null, so
 * each field can be absent on its own.
 */
package com.tech.gpo.home.domain.metrics

import com.tech.gpo.home.domain.configuration.ThingAlert

/**
 * Builds the nested reading groups before assembling the result, and creates each group even when
 * all of its fields are null.
 */
fun parseHeatingPanelMetrics(rawMetric: String): HeatingPanelMetric {
    val valuesMap: Map<String, String> = parseToMap(rawMetric)

    val temperatureReadings = TemperatureReadings(
        temperatureInner = valuesMap[MetricKeys.INNER_TEMPERATURE]?.toFloatOrNull(),
        temperatureOuter = valuesMap[MetricKeys.OUTER_TEMPERATURE]?.toFloatOrNull(),
    )

    val electricReadings = ElectricReadings(
        power = valuesMap[MetricKeys.POWER]?.toFloatOrNull(),
        current = valuesMap[MetricKeys.CURRENT]?.toFloatOrNull(),
        voltage = valuesMap[MetricKeys.VOLTAGE]?.toFloatOrNull(),
        consumption = valuesMap[MetricKeys.CONSUMPTION]?.toFloatOrNull(),
    )

    val sensorsReadings = SensorsReadings(
        temperature = temperatureReadings,
        electric = electricReadings,
    )

    // There are two ways to get null here: text that is not an integer, or an integer with no
    // matching HeatingState code.
    val state = valuesMap[MetricKeys.HEATING_STATE]?.toIntOrNull()?.let { parseHeatingState(it) }

    val targetTemperature = valuesMap[MetricKeys.TARGET_TEMPERATURE]?.toFloatOrNull()

    val wifiStatus = valuesMap[MetricKeys.WIFI_STATUS]?.toIntOrNull()?.let { parseWifiStatus(it) }
    val wifiSsid = valuesMap[MetricKeys.WIFI_SSID]?.let { parseString(it) }
    val wifiMetric = WifiData(
        status = wifiStatus,
        ssid = wifiSsid,
    )
    val bluetoothStatus = valuesMap[MetricKeys.BLE_STATUS]?.toIntOrNull()?.let { parseBLEStatus(it) }
    val bluetoothMetric = BLEData(
        status = bluetoothStatus,
    )
    val hotspotStatus =
        valuesMap[MetricKeys.HOTSPOT_STATUS]?.toIntOrNull()?.let { parseHotspotStatus(it) }
    val hotspotMetric = HotspotData(
        status = hotspotStatus,
    )

    val alerts = valuesMap[MetricKeys.ALERTS]?.let { parseAlerts(it) }

    val ratedPower = valuesMap[MetricKeys.RATED_POWER]?.toFloatOrNull()

    return HeatingPanelMetric(
        sensors = sensorsReadings,
        heatingState = state,
        targetTemperature = targetTemperature,
        wifi = wifiMetric,
        ble = bluetoothMetric,
        hotSpot = hotspotMetric,
        alerts = alerts,
        ratedPower = ratedPower,
    )
}

/**
 * Each value runs from the end of its key match to the start of the next match, or to the end of
 * the text for the last key. For example, with matches at 0..2 and 8..10 in a 15-character string,
 * the values are substring(3, 8) and substring(11, 15). Text before the first match is ignored,
 * and a repeated key keeps its last value.
 */
private fun parseToMap(str: String): Map<String, String> {
    val matches = keysRegex.findAll(str).toList()
    return matches.withIndex().associate { (index, matchResult) ->
        val key = matchResult.value.trimEnd(*charArrayOf())

        val startIndex = matchResult.range.last + 1

        val endIndex =
            if (index < matches.lastIndex) matches[index + 1].range.first else str.length
        val value = str.substring(startIndex, endIndex)

        // Only one comma is removed, and only when it is the final character.
        key to value.removeSuffix(",")
    }
}

private val keysRegex = Regex("")

private fun parseString(rawString: String): String {
    return rawString.trim(*charArrayOf())
}

private fun parseHeatingState(encodedValue: Int): HeatingState? {
    return HeatingState.entries.find { it.encodedValue == encodedValue }
}

private fun parseWifiStatus(encodedValue: Int): WifiStatus? {
    return WifiStatus.entries.find { it.encodedValue == encodedValue }
}

private fun parseBLEStatus(encodedValue: Int): BLEStatus? {
    return BLEStatus.entries.find { it.encodedValue == encodedValue }
}

private fun parseHotspotStatus(encodedValue: Int): HotspotStatus? {
    return HotspotStatus.entries.find { it.encodedValue == encodedValue }
}

/**
 * Unknown codes are skipped, and toSet collapses repeated ones.
 */
private fun parseAlerts(rawValue: String): Set<ThingAlert> {
    val encodedAlerts = parseString(rawValue).split(*charArrayOf())

    return encodedAlerts.mapNotNull { encodedAlert ->
        ThingAlert.entries.find { it.encodedValue == encodedAlert }
    }.toSet()
}
