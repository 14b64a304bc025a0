/*
 * A PUT of a limits payload to /api/limits, on the same path as the building-limits command.
 */
package com.tech.gpo.home.service.communication.command

class SetLimitsCommand(payload: LimitsPayload) : PutCommand(
    path = "/api/limits",
    payload = payload,
)
