/*
 * Serializable record of current, lowest and highest temperatures today, with update time.
 */
package com.tech.gpo.home.domain

import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * updatedAt is serialized as an ISO-8601 string.
 */
@Serializable
data class OutsideWeather(
    val currentTemperature: Float,
    val lowestTemperatureToday: Float,
    val highestTemperatureToday: Float,
    @Serializable(with = InstantIso8601Serializer::class)
    val updatedAt: Instant
)
