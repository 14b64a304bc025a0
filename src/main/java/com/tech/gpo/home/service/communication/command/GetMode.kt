/*
 * Singleton config whose one command is GetModeCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetMode : SingleCommandConfig(command = GetModeCommand)
