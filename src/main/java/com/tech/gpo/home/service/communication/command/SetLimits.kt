/*
 * Wraps a limits payload in a config holding exactly one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetLimits(payload: LimitsPayload) : SingleCommandConfig(
    command = SetLimitsCommand(payload),
)
