/*
 * Singleton GET command for the Wi-Fi status path, with no payload.
 */
package com.tech.gpo.home.service.communication.command

object GetWifiStatusCommand : GetCommand(path = "/api/wifi/status")
