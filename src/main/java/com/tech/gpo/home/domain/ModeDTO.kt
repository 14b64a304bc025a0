/*
 * Serializable mode record holding its schedules; ownerId, editable and version may be missing
 * from decoded input, which then takes their declared defaults.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable

@Serializable
data class ModeDTO(
    val id: Int,
    val ownerId: Int = 0,
    val predictable: Boolean,
    val editable: Boolean? = null,
    val name: Map<String, String>,
    val emoji: Int,
    val type: ModeType,
    val schedules: List<ScheduleDTO>,
    val version: Long? = null
)
