/*
 * A POST to the restart path that carries no payload, query or body.
 */
package com.tech.gpo.home.service.communication.command

object RestartCommand : PostCommand(path = "/api/restart")
