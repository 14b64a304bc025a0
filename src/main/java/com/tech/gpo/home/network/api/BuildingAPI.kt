/*
 * Wraps the building and address REST calls in suspend functions that return Kotlin Result values
 * instead of throwing. Each method resolves its URL, sends one request through the shared
 * HttpClient, and deserializes the response with body() into the declared type. Any failure
 * becomes Result.failure, except coroutine cancellation, which is rethrown. No state is kept
 * between calls besides the injected client, so the methods can be called in any order.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.BuildingDTO
import com.tech.gpo.home.domain.BuildingHierarchyDTO

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.patch
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

class BuildingAPI(private val httpClient: HttpClient) {

    internal suspend fun getBuildingById(
        buildingId: Long
    ): Result<BuildingDTO> {
        // Reads go through the propertyBuilding endpoint, while updates and deletes use
        // Endpoints.building for the same id.
        val endpoint = Endpoints.propertyBuilding(buildingId = buildingId)
        // Cancellation is rethrown so coroutine cancellation is not reported as a failed result
        return try {
            Result.success(
                httpClient.get {
                    // The URL is set inside the request block here, whereas the other methods pass
                    // it directly to the verb function.
                    url(endpoint)
                }.body()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun createBuilding(
        createBuildingDTO: CreateBuildingDTO,
    ): Result<BuildingHierarchyDTO> {
        return try {
            Result.success(
                httpClient.post("/api/enduser/v1/buildings") {
                    // Declaring JSON tells the client how to encode the object given to setBody.
                    contentType(ContentType.Application.Json)
                    setBody(createBuildingDTO)
                }.body()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun updateBuildingName(
        buildingId: Long,
        buildingName: String?,
    ): Result<Unit> {
        val endpoint = Endpoints.building(buildingId = buildingId)
        return try {
            Result.success(
                httpClient.put(endpoint) {
                    contentType(ContentType.Application.Json)
                    setBody(
                        UpdateBuildingDTO(
                            name = buildingName
                        )
                    )
                }.body()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun updateBuildingTimeZone(
        buildingId: Long,
        timeZone: String?,
    ): Result<Unit> {
        val endpoint = Endpoints.building(buildingId = buildingId)
        return try {
            Result.success(
                httpClient.put(endpoint) {
                    contentType(ContentType.Application.Json)
                    setBody(
                        UpdateBuildingDTO(
                            timezone = timeZone
                        )
                    )
                }.body()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun updateBuildingMaxSurfaceTemperature(
        buildingId: Long,
        newTemperature: Float,
    ): Result<Unit> {
        // Temperature limits go to the configuration sub-resource, not the building resource that
        // takes name and timezone updates.
        val endpoint = Endpoints.buildingConfiguration(buildingId = buildingId)
        return try {
            Result.success(
                httpClient.put(endpoint) {
                    contentType(ContentType.Application.Json)
                    setBody(
                        BuildingMaxSurfaceTemperatureDTO(
                            maxSurfaceTemperature = newTemperature
                        )
                    )
                }.body()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun updateAddressStreetName(
        addressId: Long,
        addressName: String?
    ): Result<Unit> {
        val endpoint = Endpoints.addressName(addressId = addressId)
        return try {
            Result.success(
                httpClient.patch(endpoint) {
                    contentType(ContentType.Application.Json)
                    setBody(
                        AddressStreetDTO(
                            address1 = addressName
                        )
                    )
                }.body()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    internal suspend fun deleteBuilding(
        buildingId: Long
    ): Result<Unit> {
        val endpoint = Endpoints.building(buildingId = buildingId)
        return try {
            Result.success(
                httpClient.delete(endpoint) {
                    // This appends forceDelete=true to the query string of every delete request,
                    // so callers cannot request a non-forced delete.
                    parameter("forceDelete", true)
                }.body()
            )
        } catch (e: CancellationException) {
            // Because this is rethrown, a deletion cancelled mid-request leaves the caller without
            // any Result.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
