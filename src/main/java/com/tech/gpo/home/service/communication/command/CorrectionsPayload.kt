/*
 * Packs the inner and outer temperature offsets into a JSON command body, which is built once when
 * the object is constructed.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class CorrectionsPayload(
    val innerTemperatureOffset: Float,
    val outerTemperatureOffset: Float,
) : CommandPayload(body = buildJsonObject {
    /**
     * The JSON keys match the property names.
     */
    put("innerTemperatureOffset", innerTemperatureOffset)
    put("outerTemperatureOffset", outerTemperatureOffset)
})
