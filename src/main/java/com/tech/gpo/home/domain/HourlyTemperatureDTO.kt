/*
 * Serializable temperature for a from-to span, stored under the serial name "t".
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HourlyTemperatureDTO(
    val from: Int,
    val to: Int,
    @SerialName("t") val temperature: Int
)
