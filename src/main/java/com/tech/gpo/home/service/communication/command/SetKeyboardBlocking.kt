/*
 * Wraps a keyboard-blocking state payload in a config holding one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetKeyboardBlocking(payload: StatePayload) : SingleCommandConfig(
    command = SetKeyboardBlockingCommand(payload),
)
