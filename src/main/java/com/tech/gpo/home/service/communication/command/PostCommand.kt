/*
 * A base command with the method fixed to POST, so subclasses supply only a path and an optional
 * payload.
 */
package com.tech.gpo.home.service.communication.command

sealed class PostCommand(
    path: String,
    payload: CommandPayload? = null,
) : PayloadCommand(
    method = CommandMethod.POST,
    path = path,
    payload = payload,
)
