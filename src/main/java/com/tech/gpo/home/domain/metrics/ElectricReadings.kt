/*
 * Carries one set of optional electrical measurements for kotlinx serialization.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

/**
 * Every value defaults to null, so absent fields decode without error.
 */
@Serializable
data class ElectricReadings(
    val voltage: Float? = null, // Напряжение
    val current: Float? = null, // Ток
    val power: Float? = null, // Мощность
    val consumption: Float? = null, // Потребление
)
