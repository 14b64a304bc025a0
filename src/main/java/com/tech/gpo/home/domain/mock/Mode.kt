/*
 * Provides fixed sample modes that share one weekly schedule. The schedule holds a constant 20
 * degrees over a full day for each day of the week.
 */
package com.tech.gpo.home.domain.mock

import com.tech.gpo.home.domain.DailySchedule
import com.tech.gpo.home.domain.HourlyTemperature
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.ModeType
import java.time.DayOfWeek
import kotlinx.datetime.Instant

/**
 * associateWith keys the map by all seven DayOfWeek entries and builds a separate but equal
 * DailySchedule for each. Every mode below refers to this same map.
 */
internal val mockSchedule = DayOfWeek.entries.associateWith {
    // The single interval runs from epoch second 0 to 86,400, which is 24 hours, at 20 degrees.
    DailySchedule(
        intervals = listOf(
            HourlyTemperature(Instant.fromEpochSeconds(0), Instant.fromEpochSeconds(60 * 60 * 24), 20f)
        )
    )
}

/**
 * Here the id is 1, and mockedModes uses ids 2 to 4, so the ids stay distinct if the two are
 * combined. All of them use ownerId 1.
 */
val mockMode = Mode(
    id = 1,
    ownerId = 1,
    predictable = false,
    editable = true,
    name = mapOf("en" to "Auto"),
    emoji = "🛠",
    type = ModeType.MANUAL,
    schedules = mockSchedule,
    version = 0
)

/**
 * Holds one MANUAL and two CUSTOM modes with ids 2 to 4. All are editable, not predictable, and at
 * version 0.
 */
val mockedModes = listOf(
    Mode(
        id = 2,
        ownerId = 1,
        predictable = false,
        editable = true,
        name = mapOf("en" to "Manual"),
        emoji = "🌻",
        type = ModeType.MANUAL,
        schedules = mockSchedule,
        version = 0
    ),
    Mode(
        id = 3,
        ownerId = 1,
        predictable = false,
        editable = true,
        name = mapOf("en" to "Comfort"),
        emoji = "🏡",
        type = ModeType.CUSTOM,
        schedules = mockSchedule,
        version = 0
    ),
    Mode(
        id = 4,
        ownerId = 1,
        predictable = false,
        editable = true,
        name = mapOf("en" to "Standard"),
        emoji = "✅",
        type = ModeType.CUSTOM,
        schedules = mockSchedule,
        version = 0
    )
)
