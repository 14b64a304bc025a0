/*
 * Converts mode DTOs into the domain Mode: schedule day masks expand into one DailySchedule per
 * weekday, intervals become epoch-second Instants, and the emoji code point becomes a character.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.utils.currentLanguage
import com.tech.gpo.home.utils.unicodeCodePointToCharacter
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Instant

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

/**
 * Falls back from the current language to English, then to a dash when neither key exists.
 */
fun Mode.localizedName(): String = name[currentLanguage] ?: name["en"] ?: "-"

/**
 * Editable is always set false here, and a missing version becomes 0.
 */
fun ModeDTO.toMode(): Mode = Mode(
    id = id,
    ownerId = ownerId,
    predictable = predictable,
    editable = false,
    name = name,
    emoji = unicodeCodePointToCharacter(emoji),
    type = type,
    schedules = schedules.toDailySchedule(),
    version = version ?: 0,
)

// Bit i of a schedule's days mask marks ISO day i + 1 (Monday = bit 0).
fun List<ScheduleDTO>.toDailySchedule(): Map<DayOfWeek, DailySchedule> = DayOfWeek.entries
    .associateWith { DailySchedule(emptyList()) }
    .toMutableMap()
    .apply {
        // Every weekday starts empty and later DTOs overwrite earlier ones on shared days; e.g.
        // days = 5 (binary 101) fills Monday and Wednesday.
        this@toDailySchedule.forEach { dto ->
            (0..6).forEach { index ->
                val isActive = dto.days.toInt() and (1 shl index) != 0
                if (isActive) {
                    put(
                        key = DayOfWeek(index + 1),
                        value = DailySchedule(dto.intervals.map { it.toHourlyTemperature() }),
                    )
                }
            }
        }
    }

fun HourlyTemperatureDTO.toHourlyTemperature(): HourlyTemperature = HourlyTemperature(
    from = Instant.fromEpochSeconds(from.toLong()),
    to = Instant.fromEpochSeconds(to.toLong()),
    temperature = temperature.toFloat(),
)
