/*
 * Serializable holder for a hotspot status, which stays null when no status was parsed.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

@Serializable
data class HotspotData(
    val status: HotspotStatus? = null,
)
