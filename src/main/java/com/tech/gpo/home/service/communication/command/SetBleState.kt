/*
 * Wraps a Bluetooth state payload in a config holding one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetBleState(payload: StatePayload) : SingleCommandConfig(
    command = SetBleStateCommand(payload),
)
