/*
 * A base command that copies a payload's query and body into Command, or leaves both null when
 * there is no payload.
 */
package com.tech.gpo.home.service.communication.command

sealed class PayloadCommand(
    method: CommandMethod,
    path: String,
    payload: CommandPayload? = null,
) : Command(
    method = method,
    path = path,
    query = payload?.query,
    body = payload?.body,
)
