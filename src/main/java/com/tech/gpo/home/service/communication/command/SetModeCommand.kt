/*
 * A PUT of a mode payload to the /api/mode path.
 */
package com.tech.gpo.home.service.communication.command

class SetModeCommand(payload: ModePayload) : PutCommand(
    path = "/api/mode",
    payload = payload,
)
