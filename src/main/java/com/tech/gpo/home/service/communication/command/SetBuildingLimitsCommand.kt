/*
 * A PUT to /api/limits that carries building limits, on the same path SetLimitsCommand uses.
 */
package com.tech.gpo.home.service.communication.command

class SetBuildingLimitsCommand(payload: BuildingLimitsPayload) : PutCommand(
    path = "/api/limits",
    payload = payload,
)
