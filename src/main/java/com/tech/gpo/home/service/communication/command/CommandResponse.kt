package com.tech.gpo.home.service.communication.command

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * A thing's answer to the command with the same id.
 */
@Serializable
data class CommandResponse(
    val id: Int,
    val status: Int,
    val body: JsonElement? = null,
) {
    val isOk: Boolean
        get() = status in 200..299

    /**
     * The body of an OK answer; any other status fails with [CommandResponseException].
     */
    fun body(): Result<JsonElement> =
        if (isOk) Result.success(body ?: JsonNull) else Result.failure(CommandResponseException(status))
}
