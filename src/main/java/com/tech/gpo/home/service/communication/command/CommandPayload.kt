package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.JsonElement

/**
 * What a command carries besides its path: a query string, a JSON body, or neither.
 */
sealed class CommandPayload(
    val query: String? = null,
    val body: JsonElement? = null,
)
