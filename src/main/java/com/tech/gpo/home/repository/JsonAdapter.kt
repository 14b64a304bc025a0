/*
 * Stores a JsonElement as its JSON text and parses it back on read, so the column must hold
 * well-formed JSON.
 */
package com.tech.gpo.home.repository

import app.cash.sqldelight.ColumnAdapter
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

object JsonAdapter : ColumnAdapter<JsonElement, String> {
    override fun decode(databaseValue: String): JsonElement = Json.parseToJsonElement(databaseValue)
    override fun encode(value: JsonElement): String = value.toString()
}
