/*
 * A PUT to /api/ble/state that sends a state_on body from StatePayload.
 */
package com.tech.gpo.home.service.communication.command

class SetBleStateCommand(payload: StatePayload) : PutCommand(
    path = "/api/ble/state",
    payload = payload,
)
