/*
 * A PUT of a language payload to the /api/screen/language path.
 */
package com.tech.gpo.home.service.communication.command

class SetLanguageCommand(payload: LanguagePayload) : PutCommand(
    path = "/api/screen/language",
    payload = payload,
)
