/*
 * Serializable request body that pairs a zone identifier with its offset text, sent by
 * setThingTimeZone.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
internal data class TimeZoneInfoDTO(
    val zoneId: String,
    val currentOffset: String,
)
