/*
 * Posts a ChangePasswordDTO as JSON to the change-password endpoint through the injected Ktor
 * client and returns the outcome as a Result.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.service.ChangePasswordDTO

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

class ChangePasswordAPI(private val httpClient: HttpClient) {

    /**
     * The caught CancellationException is the java.util.concurrent class, which kotlinx.coroutines
     * aliases on the JVM, so cancellation behaves as in AuthenticationAPI.
     */
    internal suspend fun changePassword(changePasswordDTO: ChangePasswordDTO): Result<Unit> =
        try {
            Result.success(
                httpClient.post("/api/enduser/v1/account/change-password") {
                    contentType(ContentType.Application.Json)
                    setBody(changePasswordDTO)
                }.body<Unit>()
            )
        } catch (e: CancellationException) {
            // Cancellation must reach the calling coroutine instead of becoming a failure result
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
