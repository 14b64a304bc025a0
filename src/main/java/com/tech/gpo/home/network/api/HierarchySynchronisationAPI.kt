/*
 * Fetches the hierarchy from a fixed relative endpoint over the injected Ktor client and returns
 * it wrapped in a Result instead of throwing.
 */
package com.tech.gpo.home.network.api

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import java.util.concurrent.CancellationException

class HierarchySynchronisationAPI(private val httpClient: HttpClient) {

    internal suspend fun getHierarchy(): Result<HierarchyDTO> {
        return try {
            val builder = HttpRequestBuilder()
            builder.url("/api/enduser/v1/property")
            builder.method = HttpMethod.Get
            // Both the request and the body decoding sit inside the try, so transport errors and
            // payload mismatches both end up as failures.
            Result.success(HttpStatement(builder, httpClient).execute().body<HierarchyDTO>())
        } catch (e: CancellationException) {
            // Cancellation must propagate instead of being wrapped in a failure
            throw e
        } catch (e: Throwable) {
            // Any other throwable, including Errors, is returned rather than rethrown.
            Result.failure(e)
        }
    }
}
