/*
 * Models a stored thing model row; the nested Adapter keeps its JSON params in a String column.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter

import kotlinx.serialization.json.JsonElement

data class ThingModelDBEntity(
    val id: Long,
    val name: String,
    val description: String,
    val params: JsonElement,
) {
    class Adapter(val paramsAdapter: ColumnAdapter<JsonElement, String>)
}
