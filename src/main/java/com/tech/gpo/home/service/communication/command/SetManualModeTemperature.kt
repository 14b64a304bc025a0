/*
 * Wraps a temperature payload in a config holding one manual-mode PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetManualModeTemperature(payload: TemperaturePayload) : SingleCommandConfig(
    command = SetManualModeTemperatureCommand(payload),
)
