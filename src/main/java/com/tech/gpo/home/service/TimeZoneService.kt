/*
 * Fetches the server's time zone ids as TimeZoneInfo and sends the device's own zone and offset to
 * the server for a thing.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.network.api.TimeZoneAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt
import kotlinx.datetime.UtcOffset

class TimeZoneService(
    private val timeZoneAPI: TimeZoneAPI,
) {

    suspend fun getAvailableTimeZones(): List<TimeZoneInfo>? =
        timeZoneAPI.getAvailableTimeZones().handleErrorsWithToasts(
            onSuccess = { timeZones -> timeZones.map { TimeZoneInfo.of(it) } },
            onFailure = { null },
        )

    internal suspend fun setThingTimeZone(serial: String) {
        val zone = TimeZone.currentSystemDefault()
        // The offset is taken at the current instant, so it depends on whether daylight saving
        // applies now.
        val offset = zone.offsetAt(Clock.System.now())
        timeZoneAPI.setThingTimeZone(serial, zone.id, offset)
    }

}

fun TimeZoneInfo.description(): String = currentOffset?.let { "$zoneId ($it)" } ?: zoneId

internal val TimeZone.currentOffset: String
    get() {
        val currentOffset: UtcOffset = offsetAt(Clock.System.now())
        // A zero offset is written out as +00:00, in the same form as other offsets.
        return if (currentOffset.totalSeconds == 0) "+00:00"
        else currentOffset.toString()
    }
