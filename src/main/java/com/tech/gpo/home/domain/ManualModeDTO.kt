/*
 * Serializable manual-mode settings: a target temperature and a maximum surface temperature, under
 * short serial names.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ManualModeDTO(
    @SerialName("manualModeT") val manualModeTemperature: Int,
    @SerialName("maxSurfT") val maxSurfaceTemperature: Int,
)
