/*
 * Singleton GET command for the mode path, with no payload passed.
 */
package com.tech.gpo.home.service.communication.command

object GetModeCommand : GetCommand(path = "/api/mode")
