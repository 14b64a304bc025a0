/*
 * Serializable Metric subtype named BUILDING, holding an optional alerts flag and optional
 * group-and-building statistics.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("BUILDING")
@Serializable
data class BuildingMetric(
    val alerts: Boolean? = null,
    val statistics: GroupAndBuildingStatistics? = null,
) : Metric()
