/*
 * Serializable snapshot of current power and last-day consumption; missing values stay null.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

@Serializable
data class ThingStatistics(
    val actualPower: Float? = null,
    val lastDayConsumption: Float? = null
)
