package com.tech.gpo.home.service

import com.tech.gpo.home.network.api.TimeZoneAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.offsetAt

internal class TimeZoneService(
    private val timeZoneAPI: TimeZoneAPI,
) {

    /**
     * Ids that cannot be resolved still appear in the list, with a null offset.
     */
    suspend fun getAvailableTimeZones(): List<TimeZoneInfo>? =
        timeZoneAPI.getAvailableTimeZones().handleErrorsWithToasts(
            doOnSuccess = { timeZones -> timeZones.map { TimeZoneInfo.of(it) } },
            doOnError = { null },
        )

    internal suspend fun setThingTimeZone(serial: String) {
        // Sends the device's zone with its offset at this instant, so the offset reflects current
        // daylight-saving status.
        val zone = TimeZone.currentSystemDefault()
        val offset = zone.offsetAt(Clock.System.now())
        timeZoneAPI.setThingTimeZone(serial, zone.id, offset)
    }

}
