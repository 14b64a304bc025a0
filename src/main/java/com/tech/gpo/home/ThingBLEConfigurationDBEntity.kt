/*
 * Row model pairing a serial with its BLE configuration; Adapter converts the JsonElement to and
 * from a String column.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.JsonElement

data class ThingBLEConfigurationDBEntity(
    val serial: String,
    val configuration: JsonElement,
) {
    class Adapter(
        val configurationAdapter: ColumnAdapter<JsonElement, String>
    )
}
