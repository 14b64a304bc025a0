/*
 * Packs a username and a password as two JSON string fields in the command body.
 */
package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

data class CredentialsPayload(
    val username: String,
    val password: String,
) : CommandPayload(body = buildJsonObject {
    put("username", username)
    put("password", password)
})
