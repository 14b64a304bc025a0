/*
 * Serializable schedule pairing a days byte with its list of HourlyTemperatureDTO intervals.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable

@Serializable
data class ScheduleDTO(
    val days: Byte,
    val intervals: List<HourlyTemperatureDTO>
)
