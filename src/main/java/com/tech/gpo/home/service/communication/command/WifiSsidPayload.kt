package com.tech.gpo.home.service.communication.command

/**
 * The SSID goes in url as "ssid=<value>", not in a JSON body.
 */
data class WifiSsidPayload(val ssid: String) : CommandPayload(
    url = "ssid=$ssid"
)
