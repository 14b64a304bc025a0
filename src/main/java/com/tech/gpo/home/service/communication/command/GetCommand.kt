/*
 * Sealed base that fixes the method to GET; the payload defaults to null.
 */
package com.tech.gpo.home.service.communication.command

sealed class GetCommand(
    path: String,
    payload: CommandPayload? = null,
) : PayloadCommand(CommandMethod.GET, path, payload)
