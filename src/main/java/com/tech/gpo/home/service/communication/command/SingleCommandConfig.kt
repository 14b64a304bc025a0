/*
 * A config holding exactly one command, which it also exposes as the command property.
 */
package com.tech.gpo.home.service.communication.command

sealed class SingleCommandConfig(
    val command: Command,
) : CommandConfig(
    listOf(command)
)
