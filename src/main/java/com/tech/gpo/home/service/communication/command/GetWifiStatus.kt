/*
 * Singleton config whose one command is GetWifiStatusCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetWifiStatus : SingleCommandConfig(command = GetWifiStatusCommand)
