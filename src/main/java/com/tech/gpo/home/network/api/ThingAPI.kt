/*
 * Wraps the HTTP calls for one thing resource: fetching it by serial, renaming it by id,
 * abandoning it by serial and uploading its configuration. Each method builds its URL from
 * Endpoints and sends a single request through the shared HttpClient. Failures are caught and
 * handed back as values, while cancellation is still thrown. The configuration upload also maps
 * the failure's error key onto a ConfigurationUploadResult.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.ThingDTO
import com.tech.gpo.home.network.error.HttpResponseException
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonElement
import java.util.concurrent.CancellationException

/**
 * Keeps no state besides the injected client, so its methods need no particular call order.
 */
class ThingAPI(
    private val httpClient: HttpClient,
) {

    internal suspend fun getThingBySerial(
        serial: String,
    ): Result<ThingDTO> {
        val endpoint = Endpoints.propertyThing(serial)
        // Cancellation is rethrown, every other failure becomes a failed Result
        return try {
            Result.success(
                httpClient.get {
                    url(endpoint)
                }.body<ThingDTO>()
            )
        } catch (e: CancellationException) {
            // Rethrowing lets a cancelled coroutine actually stop, because wrapping the
            // cancellation in a Result would let the caller carry on as if an ordinary error had
            // happened.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun updateThingName(
        thingId: Long,
        thingName: String,
    ): Result<Unit> {
        // Renaming addresses the thing by its numeric id, whereas the other calls here use the
        // serial.
        val endpoint = Endpoints.thingName(id = thingId)
        val dto = ThingNameDTO(name = thingName)
        return try {
            Result.success(
                httpClient.patch {
                    url(endpoint)
                    contentType(ContentType.Application.Json)
                    setBody(dto)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun deleteThing(
        serial: String,
    ): Result<Unit> {
        // Deletion is sent as a POST to the abandon endpoint, not as an HTTP DELETE.
        val endpoint = Endpoints.abandonThing(serial = serial)
        return try {
            Result.success(
                httpClient.post {
                    url(endpoint)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun uploadThingConfiguration(
        serial: String,
        configuration: JsonElement,
    ): ConfigurationUploadResult {
        val endpoint = Endpoints.thingUpstreamConfiguration(serial)
        val result: Result<Unit> = try {
            Result.success(
                httpClient.put {
                    url(endpoint)
                    contentType(ContentType.Application.Json)
                    // The JsonElement goes out as the whole body, unwrapped.
                    setBody(configuration)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // A null exception means the PUT completed without throwing.
        val exception = result.exceptionOrNull()
        // Only an HttpResponseException has an errorKey. A failure of any other type fails both
        // casts, and so does one with an unmatched key; either case falls through to
        // UNKNOWN_ERROR.
        return when {
            exception == null -> ConfigurationUploadResult.SUCCESS
            (exception as? HttpResponseException)?.errorKey == "sharedAccessForbidden" ->
                ConfigurationUploadResult.NO_ACCESS
            (exception as? HttpResponseException)?.errorKey == "thingConfigurationHasNoVersion" ->
                ConfigurationUploadResult.INVALID_CONFIGURATION
            else -> ConfigurationUploadResult.UNKNOWN_ERROR
        }
    }

}
