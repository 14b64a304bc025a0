package com.tech.gpo.home.domain

import java.time.DayOfWeek

/**
 * schedules holds at most one DailySchedule per DayOfWeek; days can be missing.
 */
data class Mode(
    val id: Int,
    val ownerId: Int,
    val predictable: Boolean,
    val editable: Boolean,
    val name: Map<String, String>,
    val emoji: String,
    val type: ModeType,
    val schedules: Map<DayOfWeek, DailySchedule>,
    val version: Long,
)
