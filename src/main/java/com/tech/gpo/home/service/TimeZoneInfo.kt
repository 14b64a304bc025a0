/*
 * Pairs a zone id with its UTC offset text, which is computed once at creation.
 */
package com.tech.gpo.home.service

import io.github.aakira.napier.Napier
import kotlinx.datetime.TimeZone

data class TimeZoneInfo(
    val zoneId: String,
    val currentOffset: String?,
) {

    companion object {

        fun of(zoneId: String): TimeZoneInfo {
            val currentOffset: String? = try {
                TimeZone.of(zoneId).currentOffset
            } catch (e: Throwable) {
                Napier.d { "Unknown timezone: $zoneId" }
                null
            }
            return TimeZoneInfo(zoneId, currentOffset)
        }
    }
}
