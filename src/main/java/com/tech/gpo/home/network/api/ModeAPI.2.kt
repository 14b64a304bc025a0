package com.tech.gpo.home.network.api

import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.EditModeInterval
import com.tech.gpo.home.domain.EditModeSchedule
import com.tech.gpo.home.domain.EditModeTime
import com.tech.gpo.home.domain.HourlyTemperatureDTO
import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.ModeType
import com.tech.gpo.home.domain.ScheduleDTO
import com.tech.gpo.home.utils.characterToUnicodeCodePoint
import kotlinx.datetime.DayOfWeek

/**
 * Type is always CUSTOM whatever the source mode was. The emoji is sent as an Int code point, not
 * as text.
 */
internal fun EditMode.toNewModeDTO(): NewModeDTO {
    return NewModeDTO(
        name = this.name,
        emoji = this.emoji.characterToUnicodeCodePoint(),
        predictable = this.predictable,
        type = ModeType.CUSTOM,
        schedules = this.schedules.map { it.toScheduleDTO() }
    )
}

private fun EditModeSchedule.toScheduleDTO(): ScheduleDTO {
    // Bit i is set when the schedule covers ISO day number i + 1 (Monday is bit 0).
    var weekMask: Byte = 0
    for (i in 0..6) {
        // Covers ISO day numbers 1 to 7, so all seven days are checked.
        val day = DayOfWeek(i + 1)
        if (day in days) {
            // The largest possible mask is 127 (all seven bits), so it fits a signed Byte. For
            // example, Monday and Wednesday give 1 + 4 = 5.
            weekMask = (weekMask.toInt() or (1 shl i)).toByte()
        }
    }
    return ScheduleDTO(
        weekMask = weekMask,
        intervals = intervals.map { it.toHourlyTemperatureNetworkDTO() }
    )
}

private fun EditModeInterval.toHourlyTemperatureNetworkDTO(): HourlyTemperatureDTO {
    return HourlyTemperatureDTO(
        startTime = startTime.toSeconds(),
        endTime = endTime.toSeconds(),
        temperature = temperature
    )
}

/**
 * Seconds since midnight, for example 07:30 gives 7*3600 + 30*60 = 27000.
 */
private fun EditModeTime.toSeconds(): Int {
    return hours * 60 * 60 + minutes * 60
}

/**
 * Emoji, type and schedules come from the create payload, so type is CUSTOM here too. Id and owner
 * come from the caller.
 */
fun EditMode.toModeDTO(id: Int, ownerId: Int): ModeDTO {
    val newDTO = this.toNewModeDTO()
    return ModeDTO(
        id = id,
        ownerId = ownerId,
        predictable = this.predictable,
        editable = this.editable,
        name = this.name,
        emoji = newDTO.emoji,
        type = newDTO.type,
        schedules = newDTO.schedules,
    )
}
