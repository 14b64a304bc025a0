/*
 * Wraps a building-limits payload in a config holding one PUT command.
 */
package com.tech.gpo.home.service.communication.command

class SetBuildingLimits(payload: BuildingLimitsPayload) : SingleCommandConfig(
    command = SetBuildingLimitsCommand(payload),
)
