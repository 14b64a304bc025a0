/*
 * GET command to the Wi-Fi network status path, carrying the SSID payload.
 */
package com.tech.gpo.home.service.communication.command

class GetWifiNetStatusCommand(payload: WifiSsidPayload) : GetCommand(
    path = "/api/wifi/net/status", payload = payload
)
