/*
 * Serializable holder for optional temperature and electric readings; each defaults to null when
 * absent.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

@Serializable
data class SensorsReadings(
    val temperature: TemperatureReadings? = null,
    val electric:ElectricReadings? = null
)
