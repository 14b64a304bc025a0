/*
 * Singleton GET command for the public info path, outside the api prefix.
 */
package com.tech.gpo.home.service.communication.command

object GetPublicInfoCommand : GetCommand(path = "/public/info")
