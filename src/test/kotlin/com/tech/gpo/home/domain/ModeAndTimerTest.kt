/*
 * Decodes a mode and a panel timer from JSON with the shared json instance and checks the domain
 * objects built from them. The mode's day masks become a full week of schedules. The timer
 * converts only when its final action's mode id is among the given modes, and it then counts down
 * from the instant passed in.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.utils.json
import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Modes and timers as the backend and the panels send them (modes J38-J40, timers B9). */
class ModeAndTimerTest {
    /**
     * The version and editable keys are absent and unknownField is extra, so decoding has to
     * ignore unknown keys and fill in defaults.
     */
    private val modeJson = """
        {"id": 7, "ownerId": 3, "predictable": true, "name": {"en": "Comfort"}, "emoji": 127969,
         "type": "CUSTOM", "unknownField": 1,
         "schedules": [{"days": 5, "intervals": [{"from": 0, "to": 3600, "t": 21}]},
                       {"days": 4, "intervals": [{"from": 7200, "to": 10800, "t": 18}]}]}
    """

    @Test
    fun modeFromBackendMapsDayMaskEmojiAndIntervals() {
        val mode = json.decodeFromString<ModeDTO>(modeJson).toMode()

        // The numeric emoji field comes out as its character string.
        assertEquals("🏡", mode.emoji)
        assertEquals(0L, mode.version)
        assertFalse(mode.editable)
        // Mask 5 is Monday and Wednesday; the later mask 4 takes Wednesday over; other days stay empty.
        assertEquals(listOf(HourlyTemperature(Instant.fromEpochSeconds(0), Instant.fromEpochSeconds(3600), 21f)),
            mode.schedules.getValue(DayOfWeek.MONDAY).intervals)
        assertEquals(18f, mode.schedules.getValue(DayOfWeek.WEDNESDAY).intervals.single().temperature)
        assertTrue(mode.schedules.getValue(DayOfWeek.TUESDAY).intervals.isEmpty())
        // All seven days are present even though only Monday and Wednesday have intervals.
        assertEquals(7, mode.schedules.size)
    }

    @Test
    fun panelTimerCountsDownAndNeedsAKnownMode() {
        val mode = json.decodeFromString<ModeDTO>(modeJson).toMode()
        val timer = json.decodeFromString<TimerShortDTO>(
            """{"startTime": 100, "duration": 60, "active": true, "finalAction": {"type": "CUSTOM", "mode": {"id": 7}}}"""
        )

        // Start 100 plus duration 60 ends at 160, so at 130 there are 30 seconds left.
        val running = timer.tryConvertToTimer(Instant.fromEpochSeconds(130), listOf(mode))!!
        assertTrue(running.isActive)
        assertEquals(30, running.remainingTimeSeconds)
        assertEquals(CustomModeTimerAction(mode), running.action)
        assertFalse(running.shouldBeActivatedNow(Instant.fromEpochSeconds(130)))

        val ended = running.update(Instant.fromEpochSeconds(161))
        assertFalse(ended.isActive)
        // After ending at 160, the timer asks to fire at 161 but no longer at 162, so firing is
        // tied to a short moment after the end and not to every later check.
        assertTrue(ended.shouldBeActivatedNow(Instant.fromEpochSeconds(161)))
        assertFalse(ended.shouldBeActivatedNow(Instant.fromEpochSeconds(162)))

        // With no modes to resolve id 7 against, the conversion gives null.
        assertNull(timer.tryConvertToTimer(Instant.fromEpochSeconds(130), emptyList()))
    }
}
