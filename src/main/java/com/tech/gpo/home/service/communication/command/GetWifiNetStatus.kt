/*
 * Each instance wraps a new GetWifiNetStatusCommand for the given SSID payload.
 */
package com.tech.gpo.home.service.communication.command

class GetWifiNetStatus(payload: WifiSsidPayload) : SingleCommandConfig(
    command = GetWifiNetStatusCommand(payload = payload)
)
