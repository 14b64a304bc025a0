/*
 * A PUT of a corrections payload to the /api/corrections path.
 */
package com.tech.gpo.home.service.communication.command

class SetCorrectionsCommand(payload: CorrectionsPayload) : PutCommand(
    path = "/api/corrections",
    payload = payload,
)
