/*
 * Singleton GET command for the known Wi-Fi path, with no payload.
 */
package com.tech.gpo.home.service.communication.command

object GetKnownWifiCommand : GetCommand(path = "/api/wifi/known")
