package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The body carries a single "language" key holding the string exactly as given.
 */
data class LanguagePayload(val language: String) : CommandPayload(
    body = buildJsonObject {
        put(
            "language",
            language
        )
    }
)
