/*
 * POST command to the Wi-Fi forget path, carrying the SSID list payload.
 */
package com.tech.gpo.home.service.communication.command

class ForgetWifiCommand(payload: WifiSsidListPayload) :
    PostCommand(path = "/api/wifi/forget", payload = payload)
