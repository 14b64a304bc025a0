package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.ModeDTO
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.util.concurrent.CancellationException

/**
 * Each call returns a Result: any request or body-decoding error becomes a failure, except
 * coroutine cancellation, which always propagates.
 */
class ModeAPI(
    private val httpClient: HttpClient,
) {

    /**
     * Recherche un mode par son identifiant.
     */
    internal suspend fun getModeById(
        modeId: Int,
    ): Result<ModeDTO> =
        try {
            Result.success(
                httpClient.get(Endpoints.modeById(modeId)).body(),
            )
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown instead of wrapped, so a cancelled coroutine stops here and
            // callers never receive it as an ordinary failure Result.
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    /**
     * Crée un nouveau mode.
     */
    internal suspend fun createMode(
        mode: EditMode?,
    ): Result<ModeDTO> =
        try {
            Result.success(
                httpClient.post("/api/enduser/v1/thing-mode") {
                    // The JSON content type is set before the body so that content negotiation can
                    // pick a serializer for the DTO.
                    contentType(ContentType.Application.Json)
                    setBody(mode.toNewModeDTO())
                }.body(),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    /**
     * Met à jour un mode existant.
     */
    internal suspend fun updateMode(
        modeId: Int,
        mode: EditMode?,
    ): Result<Unit> =
        try {
            Result.success(
                httpClient.put(Endpoints.modeById(modeId)) {
                    contentType(ContentType.Application.Json)
                    setBody(mode.toNewModeDTO())
                }.body(),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    /**
     * Supprime un mode existant.
     */
    internal suspend fun deleteMode(
        modeId: Int,
    ): Result<Unit> =
        try {
            Result.success(
                httpClient.delete(Endpoints.modeById(modeId)).body(),
            )
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

}
