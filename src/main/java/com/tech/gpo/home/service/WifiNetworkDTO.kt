/*
 * Holds one Wi-Fi network's SSID, RSSI and security value as a kotlinx-serializable record.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

@Serializable
internal data class WifiNetworkDTO(
    val ssid: String,
    val rssi: Int,
    val security: Int
)
