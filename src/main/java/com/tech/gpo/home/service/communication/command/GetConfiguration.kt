/*
 * Singleton config whose one command is GetConfigurationCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetConfiguration : SingleCommandConfig(GetConfigurationCommand)
