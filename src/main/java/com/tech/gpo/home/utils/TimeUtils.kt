/*
 * Provides a ticking clock shared by the whole process, and a helper that keeps only the local
 * time of day from an instant.
 */
package com.tech.gpo.home.utils

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Duration.Companion.seconds

/**
 * Started eagerly in GlobalScope, so it ticks for the life of the process; the initial value comes
 * first, then one Instant about every second.
 */
val secondsFlow: StateFlow<Instant> = flow {
    delay(1.seconds)
    while (true) {
        emit(Clock.System.now())
        delay(1.seconds)
    }
}.stateIn(
    scope = GlobalScope,
    started = SharingStarted.Eagerly,
    initialValue = Clock.System.now(),
)


fun Instant.toLocalDateTimeIgnoringDays(): LocalDateTime {
    // Pins the date to epoch day 0 so that results compare by time of day alone; the time is read
    // in the system default zone.
    val dateIndependentLocalDateTime = LocalDateTime(
        date = LocalDate.fromEpochDays(0),
        time = toLocalDateTime(TimeZone.currentSystemDefault()).time
    )
    return dateIndependentLocalDateTime
}
