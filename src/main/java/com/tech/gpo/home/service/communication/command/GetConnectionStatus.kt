/*
 * Singleton config whose one command is GetConnectionStatusCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetConnectionStatus : SingleCommandConfig(command = GetConnectionStatusCommand)
