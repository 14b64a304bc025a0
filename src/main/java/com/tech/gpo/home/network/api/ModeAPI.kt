/*
 * Wraps a Ktor HttpClient to fetch, create, replace and delete modes on the server. Each call
 * returns a Result, and any exception other than coroutine cancellation becomes a failure. Before
 * a mode is sent, an EditMode is mapped to a NewModeDTO: its emoji becomes a code point, its type
 * is set to CUSTOM, each schedule's days are packed into a bit mask, and interval times become
 * seconds. toModeDTO reuses that mapping to build a full ModeDTO from a known id and owner id.
 */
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
import com.tech.gpo.home.domain.EditModeInterval
import com.tech.gpo.home.domain.EditModeSchedule
import com.tech.gpo.home.domain.EditModeTime
import com.tech.gpo.home.domain.HourlyTemperatureDTO
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.ScheduleDTO
import com.tech.gpo.home.utils.characterToUnicodeCodePoint
import kotlinx.datetime.DayOfWeek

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
            // Cancellation must be caught before the Throwable branch and rethrown, so a cancelled
            // coroutine stops instead of returning a failed Result.
            throw cancellation
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }

    /**
     * Crée un nouveau mode.
     */
    internal suspend fun createMode(
        mode: EditMode,
    ): Result<ModeDTO> =
        try {
            Result.success(
                httpClient.post("/api/enduser/v1/thing-mode") {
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
        mode: EditMode,
    ): Result<Unit> =
        try {
            // The PUT sends the whole converted mode, and the response is read only as Unit.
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

/**
 * The type is always CUSTOM, whatever kind of mode was edited.
 */
internal fun EditMode.toNewModeDTO(): NewModeDTO {
    return NewModeDTO(
        name = this.name,
        emoji = this.emoji.characterToUnicodeCodePoint(),
        predictable = this.predictable,
        type = ModeType.CUSTOM,
        schedules = this.schedules.map { it.toScheduleDTO() }
    )
}

private fun EditModeSchedule.toScheduleDTO(): ScheduleDTO {
    // Bit i is set when the schedule covers ISO day number i + 1 (Monday is bit 0).
    var weekMask: Byte = 0
    // For example, Monday and Wednesday set bits 0 and 2, giving a mask of 5. All seven days give
    // 127, which still fits in a signed Byte.
    for (i in 0..6) {
        val day = DayOfWeek(i + 1)
        if (day in days) {
            weekMask = (weekMask.toInt() or (1 shl i)).toByte()
        }
    }
    return ScheduleDTO(
        days = weekMask,
        intervals = intervals.map { it.toHourlyTemperatureNetworkDTO() }
    )
}

private fun EditModeInterval.toHourlyTemperatureNetworkDTO(): HourlyTemperatureDTO {
    return HourlyTemperatureDTO(
        from = startTime.toSeconds(),
        to = endTime.toSeconds(),
        temperature = temperature
    )
}

/**
 * For example, 7:30 gives 7*3600 + 30*60 = 27000 seconds.
 */
private fun EditModeTime.toSeconds(): Int {
    return hours * 60 * 60 + minutes * 60
}

/**
 * The emoji, type and schedules come from the same conversion used for requests, so the local DTO
 * matches what would be sent. Predictable and editable are copied from the EditMode.
 */
fun EditMode.toModeDTO(id: Int, ownerId: Int): ModeDTO {
    val newDTO = this.toNewModeDTO()
    return ModeDTO(
        id = id,
        ownerId = ownerId,
        predictable = this.predictable,
        editable = this.editable,
        name = this.name,
        emoji = newDTO.emoji,
        type = newDTO.type,
        schedules = newDTO.schedules,
    )
}
