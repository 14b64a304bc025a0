/*
 * Singleton config whose one command is GetKnownWifiCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetKnownWifi : SingleCommandConfig(command = GetKnownWifiCommand)
