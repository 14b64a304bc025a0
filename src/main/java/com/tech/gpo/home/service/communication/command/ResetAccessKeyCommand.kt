/*
 * A POST to the access-key reset path that carries no payload.
 */
package com.tech.gpo.home.service.communication.command

object ResetAccessKeyCommand : PostCommand(path = "/api/admin/accesskey/reset")
