/*
 * Builds a JSON body holding an ssid and an optional password.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class WifiCredentialsPayload(val ssid: String, val password: String? = null) : CommandPayload(
    body = buildJsonObject {
        put("ssid", ssid)
        /**
         * A null password leaves the key out, e.g. {"ssid":"home"}.
         */
        password?.let { put("password", it) }
    }
)
