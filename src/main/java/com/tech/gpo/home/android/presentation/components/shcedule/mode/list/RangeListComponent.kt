/*
 * Shows each weekday's scheduled temperature intervals on a horizontal pager, one page per day.
 * TabsContent turns each page index into a DayOfWeek and passes that day's intervals to
 * RangeListComponent. RangeListComponent reads the current time from secondsFlow and finds the
 * interval that contains it. When collapsed, it shows up to three intervals starting one before
 * that interval; a tap switches to the full list and back. Interval bounds are read as UTC local
 * times, both for matching and for the HH:mm labels.
 */
package com.tech.gpo.home.android.presentation.components.shcedule.mode.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.shcedule.mode.range.RangeComponent
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.domain.DailySchedule
import com.tech.gpo.home.domain.HourlyTemperature
import com.tech.gpo.home.utils.secondsFlow
import com.tech.gpo.home.utils.toLocalDateTimeIgnoringDays

import java.time.format.DateTimeFormatter

import kotlinx.datetime.DayOfWeek
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

private val dateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

@Composable
fun TabsContent(
    schedules: Map<DayOfWeek, DailySchedule>,
    currentDay: DayOfWeek,
    pagerState: PagerState
) {
    // Page p shows DayOfWeek(p + 1), so page 0 is ISO day 1 (Monday); the page count comes from
    // pagerState.
    HorizontalPager(
        state = pagerState
    ) { page ->
        val day = DayOfWeek(page + 1)
        val isCurrentDay = day == currentDay
        // A day missing from schedules shows an empty list rather than failing.
        RangeListComponent(schedules[day]?.intervals.orEmpty(), isCurrentDay)
    }
}


@Composable
fun RangeListComponent(
    intervals: List<HourlyTemperature>,
    isActiveDay: Boolean
) {
    // Keyed on intervals, so a new interval list starts collapsed again.
    val isExpanded = remember(intervals) { mutableStateOf(false) }

    // Every emission from secondsFlow recomposes this component, so the matched interval follows
    // the clock.
    val currentTime by secondsFlow.collectAsState()

    // Both bounds are inclusive, so at a shared boundary the earlier interval wins; no match gives
    // -1.
    val currentIntervalIndex = intervals.indexOfFirst {
        val from = it.from.toLocalDateTime(TimeZone.UTC)
        val to = it.to.toLocalDateTime(TimeZone.UTC)
        val current = currentTime.toLocalDateTimeIgnoringDays()
        current >= from && current <= to
    }

    // Collapsed: show up to three intervals starting one before the current one
    val startIndex = if (isExpanded.value) 0 else (currentIntervalIndex - 1).coerceAtLeast(0)

    // With 6 intervals and current index 4, start is 3 and end is 6 (three rows). With index 5,
    // start is 4 and only two rows show. With index -1 or 0, rows 0 to 2 show.
    val endIndex = if (isExpanded.value) intervals.size else {
        (startIndex + 3).coerceAtMost(intervals.size)
    }

    Box(
        modifier = Modifier
            .clickable { isExpanded.value = !isExpanded.value },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            intervals.subList(startIndex, endIndex).forEach {
                RangeComponent(
                    start = it.from.toHourMinuteString(),
                    end = it.to.toHourMinuteString(),
                    temperature = it.temperature,
                    isActive = isActiveDay && run {
                        val from = it.from.toLocalDateTime(TimeZone.UTC)
                        val to = it.to.toLocalDateTime(TimeZone.UTC)
                        val current = currentTime.toLocalDateTimeIgnoringDays()
                        current >= from && current <= to
                    },
                )
            }

            VerticalSpacer(8.dp)

            // The toggle shows when rows are hidden, or when expanded so the list can collapse
            // again.
            val isExpandable = intervals.size > (endIndex - startIndex) || isExpanded.value
            if (isExpandable) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringMResource(
                            if (isExpanded.value) MR.strings.mode_collapse else MR.strings.mode_expand
                        )
                    )
                }

                VerticalSpacer(8.dp)
            }
        }
    }
}

/**
 * Uses UTC, the same zone the interval matching uses, so labels agree with the highlighted row.
 */
private fun Instant.toHourMinuteString(): String {
    return this.toLocalDateTime(TimeZone.UTC).toJavaLocalDateTime().format(dateTimeFormatter)
}
