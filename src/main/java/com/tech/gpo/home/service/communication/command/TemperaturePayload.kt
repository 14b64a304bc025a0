package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Sends a JSON object with one number field, e.g. 22 becomes {"temperature":22}.
 */
data class TemperaturePayload(val temperature: Int) : CommandPayload(
    body = buildJsonObject {
        put("temperature", temperature)
    }
)
