package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A request to a thing. The same JSON goes over BLE and inside the backend's command DTO; the
 * thing answers with a [CommandResponse] carrying the same id.
 */
@Serializable
open class Command(
    val id: Int = 0,
    val method: CommandMethod,
    val path: String,
    val headers: Map<String, String> = emptyMap(),
    val query: String? = null,
    val body: JsonElement? = null,
)
