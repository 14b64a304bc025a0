/*
 * Serializable timer snapshot; the JSON keys duration, active and finalAction differ from the
 * Kotlin property names.
 */
package com.tech.gpo.home.domain

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TimerShortDTO(
    @Serializable(with = InstantEpochSecondsSerializer::class)
    val startTime: Instant,
    @SerialName("duration")
    val durationSeconds: Int,
    @SerialName("active")
    val isActive: Boolean,
    @SerialName("finalAction")
    val action: TimerActionShortDTO
) {

}
