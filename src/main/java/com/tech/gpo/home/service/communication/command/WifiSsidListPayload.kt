/*
 * Turns SSIDs into a JSON array body in list order; an empty list gives [].
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray

data class WifiSsidListPayload(val ssids: List<String>) : CommandPayload(
    body = buildJsonArray {
        ssids.forEach { add(it) }
    }
)
