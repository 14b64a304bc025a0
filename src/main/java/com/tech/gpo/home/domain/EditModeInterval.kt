/*
 * A start and end time paired with a temperature, forming one schedule interval.
 */
package com.tech.gpo.home.domain

data class EditModeInterval(
    val startTime: EditModeTime,
    val endTime: EditModeTime,
    val temperature: Int,
)
