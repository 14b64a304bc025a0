/*
 * Singleton GET command for the firmware version path, with no payload.
 */
package com.tech.gpo.home.service.communication.command

object GetFirmwareVersionCommand : GetCommand(path = "/api/firmware/version")
