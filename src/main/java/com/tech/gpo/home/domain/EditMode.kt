/*
 * Builds and edits EditMode values without mutating them, since every edit returns a new copy.
 * Factory functions check input, show a toast for the first rule that fails and return null.
 * Toggling days keeps each day in at most one schedule. Adding or replacing an interval runs
 * fixIntervals, which cuts the other intervals where they overlap the changed one and sorts them
 * again.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.service.ToastError
import com.tech.gpo.home.service.toast
import com.tech.gpo.home.utils.currentLanguage
import java.time.DayOfWeek

/**
 * By default a new mode has one schedule and an empty English name.
 */
data class EditMode(
    val emoji: String = "🏠",
    val name: Map<String, String> = mapOf("en" to ""),
    val predictable: Boolean = true,
    val editable: Boolean = true,
    val schedules: List<EditModeSchedule> = listOf(EditModeSchedule()),
)

/**
 * Times run from 00:00 to 24:00. Hour 24 is accepted only with zero minutes, so 24:00 can mark the
 * end of a day, while 24:30 is rejected with INVALID_TIME.
 */
fun makeEditModeTime(hours: Int, minutes: Int): EditModeTime? {
    if (hours !in 0..24) {
        toast(ToastError.INVALID_HOURS)
        return null
    }

    if (minutes !in 0..59) {
        toast(ToastError.INVALID_MINUTES)
        return null
    }

    if (hours == 24 && minutes > 0) {
        toast(ToastError.INVALID_TIME)
        return null
    }

    return EditModeTime(hours, minutes)
}

val modeEmojiList = listOf(
    "🔥", "❄️",
    "⏰", "🌆",
    "🏠", "🚪",
    "🏪", "💼",
    "⛄", "🌡️",
    "🌞", "🌄",
    "🚿", "🛁",
    "🚽", "🌍",
    "🌌", "🏢",
    "🍁", "🏪",
    "🌹", "🍂",
    "🌿", "🏛️",
    "🏯"
)

/**
 * Checks run in order and stop at the first failure, so at most one toast appears. The first check
 * passes as long as any schedule has an interval.
 */
fun EditMode.validateWithToasts(): Boolean {
    val allIntervals = schedules.flatMap { it.intervals }
    if (allIntervals.isEmpty()) {
        toast(ToastError.MODE_SHOULD_HAVE_AT_LEAST_ONE_INTERVAL)
        return false
    }

    val schedulesWithNoDaysSelected = schedules.any { it.days.isEmpty() }
    if (schedulesWithNoDaysSelected) {
        toast(ToastError.EACH_SCHEDULE_SHOULD_HAVE_AT_LEAST_ONE_DAY_SELECTED)
        return false
    }

    return true
}

fun EditMode.changeEmoji(emoji: String): EditMode {
    return copy(emoji = emoji)
}

fun EditMode.changeName(name: String): EditMode {
    // Returns the same instance when the text already matches any stored translation. Otherwise
    // the whole map is replaced by a single "en" entry.
    if (this.name.values.contains(name)) return this
    return copy(name = mapOf("en" to name))
}

fun EditMode.addSchedule(): EditMode {
    return copy(schedules = schedules + EditModeSchedule())
}

/**
 * An index outside the list throws, as List.set does.
 */
fun EditMode.updateSchedule(index: Int, update: (EditModeSchedule) -> EditModeSchedule): EditMode {
    return schedules
        .toMutableList()
        .apply { set(index, update(this[index])) }
        .let { copy(schedules = it) }
}

fun EditMode.removeSchedule(index: Int): EditMode {
    return schedules
        .toMutableList()
        .apply { removeAt(index) }
        .let { copy(schedules = it) }
}

/**
 * A schedule with no intervals is dropped, along with the days it held.
 */
fun EditMode.removeEmptySchedules(): EditMode {
    return schedules
        .filter { it.intervals.isNotEmpty() }
        .let { copy(schedules = it) }
}


/*****EDIT SCHEDULE*/

fun EditMode.toggleDay(schedule: Int, day: DayOfWeek): EditMode {
    return if (schedules[schedule].days.contains(day)) {
        removeDay(schedule, day)
    } else {
        addDay(schedule, day)
    }
}

// A day belongs to at most one schedule: adding it to one removes it from the others.
private fun EditMode.addDay(i: Int, week: DayOfWeek): EditMode {
    return schedules
        .mapIndexed { index, schedule -> schedule.copy(
            days = if (index == i) schedule.days + week else schedule.days - week
        ) }
        .let { copy(schedules = it) }
}

private fun EditMode.removeDay(schedule: Int, day: DayOfWeek): EditMode {
    return updateSchedule(schedule) { it.copy(days = it.days - day) }
}

fun EditModeSchedule.addInterval(interval: EditModeInterval): EditModeSchedule {
    // The receiver's old size is the index of the new interval in the copy. Adding 10:00–14:00 to
    // [06:00–12:00] therefore leaves 06:00–10:00 and 10:00–14:00.
    return copy(intervals = intervals + interval).fixIntervals(intervals.size)
}

fun EditModeSchedule.replaceInterval(index: Int, interval: EditModeInterval): EditModeSchedule {
    return intervals
        .toMutableList()
        .apply { set(index, interval) }
        .let { copy(intervals = it) }.fixIntervals(index)
}

/**
 * No fixIntervals pass is needed here, because removing an interval cannot create an overlap and
 * the order stays sorted.
 */
fun EditModeSchedule.removeInterval(index: Int): EditModeSchedule {
    return intervals
        .toMutableList()
        .apply { removeAt(index) }
        .let { copy(intervals = it) }
}

fun EditMode.localizedName(): String {
    // Falls back from the current language to English, then to "-".
    return name[currentLanguage] ?: name["en"] ?: "-"
}

fun makeEditModeInterval(
    startTime: EditModeTime,
    endTime: EditModeTime,
    temperature: Int
): EditModeInterval? {
    // An end time of 00:00 means the end of the day
    val end = endTime.takeUnless { it == EditModeTime(0, 0) } ?: EditModeTime(24, 0)
    // The check runs after the 00:00-to-24:00 change. So 22:00 to 00:00 passes as 22:00–24:00, and
    // 00:00 to 00:00 spans the whole day.
    if (startTime >= end) {
        toast(ToastError.START_SHOULD_BE_SMALLER_THAN_END)
        return null
    }

    if (temperature !in 0..35) {
        toast(ToastError.INVALID_TEMPERATURE)
        return null
    }

    return EditModeInterval(startTime, end, temperature)
}


fun makeEditMode(): EditMode {
    return EditMode()
}

/**
 *  Cuts the part overlapping the interval at [updatedIndex] out of every other interval,
 *  keeping the updated interval whole, then sorts the result by start time.
 */
private fun EditModeSchedule.fixIntervals(updatedIndex: Int): EditModeSchedule {
    // Each other interval may become zero, one or two pieces, hence flatMap. An interval fully
    // covered by the updated one disappears.
    return intervals
        .flatMapIndexed { index, it ->
            if (index != updatedIndex) {
                it.removeIntersectionWith(intervals[updatedIndex])
            } else {
                listOf(it)
            }
        }
        .sortedBy { it.startTime }
        .let { copy(intervals = it) }
}

/**
 * Returns the parts of this interval outside [other], each keeping this interval's temperature.
 */
private fun EditModeInterval.removeIntersectionWith(other: EditModeInterval): List<EditModeInterval> {
    return (startTime..endTime).removeIntersectionWith(other.startTime..other.endTime)
        .map {
            EditModeInterval(
                startTime = it.start,
                endTime = it.endInclusive,
                temperature = this.temperature
            )
        }
}

/**
 * Returns the parts of this range lying before and after [other].
 * If the ranges do not overlap, this range is returned unchanged.
 */
fun <T : Comparable<T>> ClosedRange<T>.removeIntersectionWith(other: ClosedRange<T>): List<ClosedRange<T>> {
    // The comparisons are strict, so ranges that only touch, such as 08:00–10:00 and 10:00–12:00,
    // count as non-overlapping and come back unchanged.
    if (start < other.endInclusive && endInclusive > other.start) {
        return mutableListOf<ClosedRange<T>>().apply {
            // Pieces stop exactly at other's bounds. For example, 08:00–12:00 minus 10:00–11:00
            // gives 08:00–10:00 and 11:00–12:00, and full coverage gives an empty list.
            if (start < other.start) add(start..other.start)
            if (endInclusive > other.endInclusive) add(other.endInclusive..endInclusive)
        }
    }
    // by default return original range
    return listOf(this)
}
