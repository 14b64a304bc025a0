/*
 * Wraps a mode payload in a config holding exactly one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetMode(payload: ModePayload) : SingleCommandConfig(
    command = SetModeCommand(payload),
)
