/*
 * Singleton POST command to the protected access-key display path, with no payload passed.
 */
package com.tech.gpo.home.service.communication.command

object DisplayAccessKeyCommand : PostCommand(path = "/api/protected/accesskey/display")
