/*
 * Singleton config whose one command is GetWifiListCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetWifiList : SingleCommandConfig(command = GetWifiListCommand)
