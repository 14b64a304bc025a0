/*
 * One day's schedule, held as a list of hourly temperature entries.
 */
package com.tech.gpo.home.domain

data class DailySchedule(
    val intervals: List<HourlyTemperature>,
)
