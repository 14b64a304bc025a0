/*
 * A time of day that compares by total minutes, e.g. 1:00 minus 0:30 gives 30.
 */
package com.tech.gpo.home.domain

data class EditModeTime(val hours: Int, val minutes: Int) : Comparable<EditModeTime> {

    /**
     * Wraps hours past one day for display, so 25 shows as 1.
     */
    val displayHours: Int = hours % 24
    override fun compareTo(other: EditModeTime): Int {
        return (hours - other.hours) * 60 + (minutes - other.minutes)
    }

}
