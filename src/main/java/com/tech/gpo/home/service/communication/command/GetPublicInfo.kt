/*
 * Singleton config whose one command is GetPublicInfoCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetPublicInfo : SingleCommandConfig(command = GetPublicInfoCommand)
