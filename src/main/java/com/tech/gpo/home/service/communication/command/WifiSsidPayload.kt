package com.tech.gpo.home.service.communication.command

/**
 * The SSID goes in the query as "ssid=<value>", not in a JSON body.
 */
data class WifiSsidPayload(val ssid: String) : CommandPayload(
    query = "ssid=$ssid"
)
