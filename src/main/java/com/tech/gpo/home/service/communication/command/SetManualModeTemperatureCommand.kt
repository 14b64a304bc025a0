/*
 * A PUT of a temperature payload to the /api/mode/manual path.
 */
package com.tech.gpo.home.service.communication.command

class SetManualModeTemperatureCommand(payload: TemperaturePayload) : PutCommand(
    path = "/api/mode/manual",
    payload = payload,
)
