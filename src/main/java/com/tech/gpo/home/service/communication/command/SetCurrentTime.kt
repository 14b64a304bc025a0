/*
 * Wraps a current-time payload in a config holding exactly one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetCurrentTime(payload: CurrentTimePayload) : SingleCommandConfig(
    command = SetCurrentTimeCommand(payload),
)
