/*
 * Serializable timer state whose serial names duration, active and finalAction map to renamed
 * properties, while startTime is encoded through InstantEpochSecondsSerializer.
 */
package com.tech.gpo.home.domain

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimerDTO(
    @Serializable(with = InstantEpochSecondsSerializer::class)
    val startTime: Instant,
    @SerialName("duration") val durationSeconds: Int,
    @SerialName("active") val isActive: Boolean,
    @SerialName("finalAction") val action: TimerActionDTO
)
