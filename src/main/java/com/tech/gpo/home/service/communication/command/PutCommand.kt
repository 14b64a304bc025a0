/*
 * A base command with the method fixed to PUT, so subclasses supply only a path and a payload.
 */
package com.tech.gpo.home.service.communication.command

sealed class PutCommand(
    path: String,
    payload: CommandPayload? = null,
) : PayloadCommand(
    method = CommandMethod.PUT,
    path = path,
    payload = payload,
)
