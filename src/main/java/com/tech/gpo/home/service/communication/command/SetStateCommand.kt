/*
 * A PUT that sends a state_on body from StatePayload to /api/state.
 */
package com.tech.gpo.home.service.communication.command

class SetStateCommand(payload: StatePayload) : PutCommand(
    path = "/api/state",
    payload = payload,
)
