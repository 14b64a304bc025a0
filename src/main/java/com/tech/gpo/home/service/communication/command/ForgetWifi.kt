/*
 * Each instance wraps a new ForgetWifiCommand built from the given SSID list.
 */
package com.tech.gpo.home.service.communication.command

class ForgetWifi(payload: WifiSsidListPayload) : SingleCommandConfig(
    command = ForgetWifiCommand(payload = payload)
)
