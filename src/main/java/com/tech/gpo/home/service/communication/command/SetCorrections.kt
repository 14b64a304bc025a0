/*
 * Wraps a corrections payload in a config holding exactly one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetCorrections(payload: CorrectionsPayload) : SingleCommandConfig(
    command = SetCorrectionsCommand(payload),
)
