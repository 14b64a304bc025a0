/*
 * Wraps a state payload in a config holding exactly one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetState(payload: StatePayload) : SingleCommandConfig(
    command = SetStateCommand(payload),
)
