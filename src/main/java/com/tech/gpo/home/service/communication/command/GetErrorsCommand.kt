/*
 * GET command to the errors path, carrying the page payload.
 */
package com.tech.gpo.home.service.communication.command

class GetErrorsCommand(payload: PagePayload) : GetCommand(path = "/api/errors", payload = payload)
