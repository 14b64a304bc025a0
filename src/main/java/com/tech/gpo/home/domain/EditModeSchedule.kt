/*
 * Pairs a set of weekdays with time intervals; both start empty.
 */
package com.tech.gpo.home.domain

import java.time.DayOfWeek

data class EditModeSchedule(
    val days: Set<DayOfWeek> = setOf(),
    val intervals: List<EditModeInterval> = listOf()
)
