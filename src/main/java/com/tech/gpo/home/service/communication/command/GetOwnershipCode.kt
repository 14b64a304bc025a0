/*
 * Singleton config whose one command is GetOwnershipCodeCommand.
 */
package com.tech.gpo.home.service.communication.command

object GetOwnershipCode : SingleCommandConfig(command = GetOwnershipCodeCommand)
