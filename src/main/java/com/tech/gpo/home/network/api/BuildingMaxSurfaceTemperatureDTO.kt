/*
 * Serializable internal payload holding one Float maximum surface temperature.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
internal data class BuildingMaxSurfaceTemperatureDTO(
    val maxSurfaceTemperature: Float,
)
