/*
 * Serializable Wi-Fi state pairing a connection status with an SSID, both optional.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

@Serializable
data class WifiData(
    val status: WifiStatus? = null,
    val ssid: String? = null
)
