package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

/**
 * Being private, this class can only be created or serialized within this file.
 */
@Serializable
private data class BuildingMaxSurfaceTemperatureDTO(
    val maxSurfaceTemperature: Float,
)
