/*
 * A PUT that sends a state_on body to /api/keyboard/blocking.
 */
package com.tech.gpo.home.service.communication.command

class SetKeyboardBlockingCommand(payload: StatePayload) : PutCommand(
    path = "/api/keyboard/blocking",
    payload = payload,
)
