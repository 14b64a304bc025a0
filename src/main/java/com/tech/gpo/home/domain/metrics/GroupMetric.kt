/*
 * A Metric variant carrying a group's current and target room temperatures, heating state, alert
 * flag and statistics, each optional.
 */
package com.tech.gpo.home.domain.metrics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input that omits any of these keys still decodes.
 */
@Serializable
@SerialName("GROUP")
data class GroupMetric(
    val currentRoomTemperature: Float? = null,
    val targetRoomTemperature: Float? = null,
    val heatingState: HeatingState? = null,
    val alerts: Boolean? = null,
    val statistics: GroupAndBuildingStatistics? = null,
) : Metric()
