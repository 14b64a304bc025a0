/*
 * Serializable wrapper that carries a single WifiNetStatus in its status field.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

@Serializable
data class WifiNetStatusDTO(
    val status: WifiNetStatus
)
