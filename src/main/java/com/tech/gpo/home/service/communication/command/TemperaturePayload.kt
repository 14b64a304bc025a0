package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Sends a JSON object with one number field, e.g. 21.5 becomes {"temperature":21.5}.
 */
data class TemperaturePayload(val temperature: Float) : CommandPayload(
    json = buildJsonObject {
        put("temperature", temperature)
    }
)
