/*
 * Sends a Long time value as the body's only JSON field, currentTime, written as a number.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class CurrentTimePayload(
    val currentTime: Long,
) : CommandPayload(body = buildJsonObject {
    put("currentTime", currentTime)
})
