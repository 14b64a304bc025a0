/*
 * Serializable pair of optional outer and inner temperature values, each null when missing.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

@Serializable
data class TemperatureReadings(
    val temperatureOuter: Float? = null,
    val temperatureInner: Float? = null
)
