/*
 * Wraps the access-key reset command as a config holding one command.
 */
package com.tech.gpo.home.service.communication.command

object ResetAccessKey : SingleCommandConfig(
    command = ResetAccessKeyCommand,
)
