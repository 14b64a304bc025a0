/*
 * Singleton GET command for the connection status path, with no payload.
 */
package com.tech.gpo.home.service.communication.command

object GetConnectionStatusCommand : GetCommand(path = "/api/connection/status")
