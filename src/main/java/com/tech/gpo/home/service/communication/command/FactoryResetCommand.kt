/*
 * Singleton POST command to the admin factory reset path, with no payload passed.
 */
package com.tech.gpo.home.service.communication.command

object FactoryResetCommand : PostCommand(path = "/api/admin/factory/reset")
