/*
 * A PUT of a timer payload to the /api/timer path.
 */
package com.tech.gpo.home.service.communication.command

class SetTimerCommand(payload: TimerPayload) : PutCommand(
    path = "/api/timer",
    payload = payload,
)
