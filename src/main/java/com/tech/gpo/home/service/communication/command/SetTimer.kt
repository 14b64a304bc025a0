/*
 * Wraps a timer payload in a config holding exactly one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetTimer(payload: TimerPayload) : SingleCommandConfig(
    command = SetTimerCommand(payload),
)
