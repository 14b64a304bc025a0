/*
 * Wraps three end-user claim-ownership HTTP calls on one Ktor client, converting any
 * non-cancellation exception into Result.failure instead of letting it escape. Claiming by code
 * posts to the v1 endpoint, claiming by hash posts to v2, and a GET fetches the salt for a serial.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.service.communication.command.Recipient

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import java.util.concurrent.CancellationException

class ClaimOwnershipAPI(
    private val httpClient: HttpClient,
) {
    internal suspend fun sendOwnershipCode(
        code: String,
        serial: String,
        recipient: Recipient,
        canBeReassigned: Boolean,
    ): Result<Unit> = try {
        val response = httpClient.post("api/enduser/v1/claim-ownership") {
            contentType(ContentType.Application.Json)
            setBody(
                ClaimOwnershipDTO(
                    code = code,
                    serial = serial,
                    recipient = recipient,
                    reassignable = canBeReassigned
                )
            )
        }
        // The reply payload is discarded; an exception while sending or decoding falls to the
        // generic catch and becomes a failure.
        Result.success(response.body<Unit>())
    } catch (e: CancellationException) {
        // Cancellation is propagated instead of being wrapped in a failure
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    internal suspend fun sendOwnershipHash(
        hash: String,
        serial: String,
        recipient: Recipient,
        canBeReassigned: Boolean,
    ): Result<Unit> = try {
        // Same flow as sendOwnershipCode, but posts a hash in place of the plain code, using the
        // v2 DTO and path.
        val response = httpClient.post("api/enduser/v2/claim-ownership") {
            contentType(ContentType.Application.Json)
            setBody(
                ClaimOwnershipV2DTO(
                    hash = hash,
                    serial = serial,
                    recipient = recipient,
                    reassignable = canBeReassigned
                )
            )
        }
        Result.success(response.body<Unit>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    internal suspend fun getClaimOwnershipSalt(serial: String): Result<String> = try {
        // The serial goes in the query string, e.g. claim-ownership-salt?serial=ABC.
        val response = httpClient.get("api/enduser/v2/claim-ownership-salt") {
            parameter("serial", serial)
        }
        // The whole SaltDto is decoded here; the trailing map then keeps only its salt, and a
        // failure passes through map unchanged.
        Result.success(response.body<SaltDto>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }.map { it.salt }
}
