/*
 * Each instance wraps a new GetErrorsCommand built from the given page payload.
 */
package com.tech.gpo.home.service.communication.command

class GetErrors(payload: PagePayload) : SingleCommandConfig(
    command = GetErrorsCommand(payload)
)
