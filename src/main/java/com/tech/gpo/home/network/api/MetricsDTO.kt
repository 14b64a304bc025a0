package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

/**
 * Data Transfer Object для отправки сырых метрик устройства.
 *
 * @property metrics сырые метрики в виде строки
 */
@Serializable
internal data class MetricsDTO(
    val metrics: String,
)
