/*
 * Singleton config whose one command is DisplayAccessKeyCommand.
 */
package com.tech.gpo.home.service.communication.command

object DisplayAccessKey : SingleCommandConfig(command = DisplayAccessKeyCommand)
