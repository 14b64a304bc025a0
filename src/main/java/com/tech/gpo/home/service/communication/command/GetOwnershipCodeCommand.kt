/*
 * Singleton GET command for the ownership code path, with no payload.
 */
package com.tech.gpo.home.service.communication.command

object GetOwnershipCodeCommand : GetCommand(path = "/api/ownership/code")
