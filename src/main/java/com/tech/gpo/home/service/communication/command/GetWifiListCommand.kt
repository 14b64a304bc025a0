/*
 * Singleton GET command for the Wi-Fi list path, with no payload.
 */
package com.tech.gpo.home.service.communication.command

object GetWifiListCommand : GetCommand(path = "/api/wifi/list")
