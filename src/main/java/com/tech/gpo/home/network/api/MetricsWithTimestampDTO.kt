/*
 * Pairs a metrics string with an Instant for kotlinx serialization, encoding the timestamp through
 * a custom serializer.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.InstantEpochSecondsSerializer
import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class MetricsWithTimestampDTO(
    val metrics: String,
    @Serializable(with = InstantEpochSecondsSerializer::class)
    val timestamp: Instant,
)
