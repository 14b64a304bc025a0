/*
 * A body-only payload where true gives the JSON body {"state_on":true} and no query.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class StatePayload(
    val state: Boolean,
) : CommandPayload(
    body = buildJsonObject { put("state_on", state) }
)
