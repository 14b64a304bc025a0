package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.Serializable

/**
 * Absent totals decode as null, so partial statistics still deserialize.
 */
@Serializable
data class GroupAndBuildingStatistics(
    val totalRatedPower: Float? = null, // Номинальная мощность
    val totalConsumption: Float? = null, // Суммарное потребление
    val totalActualPower: Float? = null, // Текущая мощность
    val lastDayConsumption: Float? = null, // Потребление за последние сутки
)
