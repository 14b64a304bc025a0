/*
 * A PUT of a current-time payload to the /api/currenttime path.
 */
package com.tech.gpo.home.service.communication.command

class SetCurrentTimeCommand(payload: CurrentTimePayload) : PutCommand(
    path = "/api/currenttime",
    payload = payload
)
