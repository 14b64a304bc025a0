/*
 * Renders a weekly schedule for a Mode as a row of seven round day tabs above paged per-day
 * content. ScheduleMode turns the ticking secondsFlow into today's weekday and opens a pager on
 * that day. It passes one PagerState to both CustomPageRow and TabsContent. Tapping a tab scrolls
 * the pager, and the highlighted tab follows the pager's currentPage, so the tabs and the pages
 * stay in step.
 */
package com.tech.gpo.home.android.presentation.components.shcedule.mode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.shcedule.mode.list.TabsContent
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.utils.secondsFlow

import java.time.DayOfWeek

import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * Maps each weekday to the Android string resource id of its label; the when covers every enum
 * constant, so no else branch is needed.
 */
fun DayOfWeek.getLocalizedShortName(): Int {
    return when (this) {
        DayOfWeek.MONDAY -> MR.strings.Monday.resourceId
        DayOfWeek.TUESDAY -> MR.strings.Tuesday.resourceId
        DayOfWeek.WEDNESDAY -> MR.strings.Wednesday.resourceId
        DayOfWeek.THURSDAY -> MR.strings.Thursday.resourceId
        DayOfWeek.FRIDAY -> MR.strings.Friday.resourceId
        DayOfWeek.SATURDAY -> MR.strings.Saturday.resourceId
        DayOfWeek.SUNDAY -> MR.strings.Sunday.resourceId
    }
}

@Composable
fun ScheduleMode(
    mode: Mode
) {
    // collectAsState is called without an initial value, so secondsFlow is read as a StateFlow.
    val currentTime = secondsFlow.collectAsState()
    val currentDay by remember {
        // derivedStateOf makes readers of currentDay recompose only when the weekday changes, not
        // on every second tick.
        derivedStateOf {
            // Converting with the system default zone makes the weekday follow the device's time
            // zone.
            currentTime.value.toLocalDateTime(TimeZone.currentSystemDefault()).dayOfWeek
        }
    }

    // DayOfWeek values run from 1 (Monday) to 7 (Sunday), so subtracting 1 gives pages 0 to 6;
    // Wednesday (3) opens page 2. The initialPage applies only when the pager state is first
    // created, so a day change at midnight does not move the pager.
    val pagerState = rememberPagerState(initialPage = currentDay.value - 1, pageCount = {
        DayOfWeek.entries.size
    })

    Box(contentAlignment = Alignment.TopStart) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            CustomPageRow(currentDay, pagerState)
            VerticalSpacer(18.dp)
            TabsContent(mode.schedules, currentDay, pagerState)
        }
    }
}

@Composable
fun CustomPageRow(
    currentDay: DayOfWeek,
    pagerState: PagerState,
) {
    val coroutineScope = rememberCoroutineScope()

    Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 5.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // entries run from MONDAY to SUNDAY, so each index equals the page index derived in
            // ScheduleMode.
            DayOfWeek.entries.forEachIndexed { index, name ->
                ModeTabRowItem(
                    text = stringResource(name.getLocalizedShortName()),
                    selected = pagerState.currentPage == index,
                    currentDay = name == currentDay,
                    onClick = {
                        coroutineScope.launch {
                            // animateScrollToPage suspends, so it runs in the scope remembered by
                            // this composable, which is cancelled when the row leaves the
                            // composition.
                            pagerState.animateScrollToPage(index)
                        }
                    }
                )
            }
        }
    }
}

@Composable
fun ModeTabRowItem(
    text: String,
    selected: Boolean,
    currentDay: Boolean,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(bounded = false)

    // Only the selected tab gets the theme gradient; the other tabs draw a transparent background.
    val labelColor: Brush = if (selected) {
        MaterialTheme.customColors.gradientCard
    } else {
        SolidColor(Color.Transparent)
    }

    // clickable comes before clip in the modifier chain, so the unbounded ripple is not cut to the
    // circle, while the background is drawn inside it.
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onClick
            )
            .size(40.dp)
            .clip(shape = CircleShape)
            .background(labelColor)
    ) {
        Text(text = text, color = Color.White)
    }
}
