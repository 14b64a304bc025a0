/*
 * Wraps the restart command as a config holding exactly one command.
 */
package com.tech.gpo.home.service.communication.command

object Restart : SingleCommandConfig(
    command = RestartCommand,
)
