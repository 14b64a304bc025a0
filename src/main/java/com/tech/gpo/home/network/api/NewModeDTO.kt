/*
 * Serializable payload for creating a mode, with a name map, emoji number, type and schedules.
 */
package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.ScheduleDTO
import kotlinx.serialization.Serializable

@Serializable
internal data class NewModeDTO(
    val name: Map<String, String>,
    val emoji: Int,
    val predictable: Boolean,
    val type: ModeType,
    val schedules: List<ScheduleDTO>
)
