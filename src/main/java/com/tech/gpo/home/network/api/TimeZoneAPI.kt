/*
 * Wraps two time-zone requests on the injected HTTP client in Result values: one fetches the list
 * of available zone identifiers, and one stores a zone for the given serial. Each call catches
 * every failure into the Result but rethrows cancellation, so a cancelled coroutine still stops
 * instead of getting a failed Result.
 */
package com.tech.gpo.home.network.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException
import kotlinx.datetime.UtcOffset

class TimeZoneAPI(
    private val httpClient: HttpClient,
) {

    internal suspend fun getAvailableTimeZones(): Result<List<String>> = runCatching {
        httpClient.get("/api/enduser/v1/available-timezones").body<List<String>>()
    }.onFailure { if (it is CancellationException) throw it }


    internal suspend fun setThingTimeZone(
        serial: String,
        zoneId: String,
        currentOffset: UtcOffset
    ): Result<Unit> = runCatching {
        httpClient.put(Endpoints.thingTimeZone(serial)) {
            contentType(ContentType.Application.Json)
            // The offset goes out as its ISO text, so an offset of two hours ahead becomes
            // "+02:00" in currentOffset.
            setBody(TimeZoneInfoDTO(zoneId, currentOffset.toString()))
        }.body<Unit>()
    }.onFailure { if (it is CancellationException) throw it }
}
