/*
 * Singleton config whose one command is FactoryResetCommand.
 */
package com.tech.gpo.home.service.communication.command

object FactoryReset : SingleCommandConfig(command = FactoryResetCommand)
