/*
 * Singleton config whose one command is GetFirmwareVersionCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetFirmwareVersion : SingleCommandConfig(command = GetFirmwareVersionCommand)
