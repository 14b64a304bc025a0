package com.tech.gpo.home.domain

/**
 * The defaults describe a fresh mode: an empty English name and one default schedule.
 */
data class EditMode(
    val emoji: String = "🏠",
    val name: Map<String, String> = mapOf("en" to ""),
    val predictable: Boolean = true,
    val editable: Boolean = true,
    val schedules: List<EditModeSchedule> = listOf(EditModeSchedule()),
)
