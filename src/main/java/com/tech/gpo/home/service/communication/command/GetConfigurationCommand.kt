/*
 * Singleton GET command for the configuration path, with no payload passed.
 */
package com.tech.gpo.home.service.communication.command

object GetConfigurationCommand : GetCommand(path = "/api/configuration")
