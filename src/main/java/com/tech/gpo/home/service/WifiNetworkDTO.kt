package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

/**
 * Private, so only code in this file can use or serialize it.
 */
@Serializable
private data class WifiNetworkDTO(
    val ssid: String,
    val rssi: Int,
    val security: Int
)
