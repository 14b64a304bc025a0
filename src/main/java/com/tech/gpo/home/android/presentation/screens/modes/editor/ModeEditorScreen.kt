/*
 * Builds the mode-editing screen in Compose: a top bar with a back action, and a content area that
 * receives every piece of mode state and every editing callback from the caller. The schedule
 * composables below hold no data of their own. They draw an EditModeSchedule's days and intervals
 * and report taps back by index, so the caller updates its list and recomposes with the new state.
 * ScheduleEditorComponent turns its per-schedule callbacks into interval-indexed ones, and
 * ScheduleInterval opens IntervalEditorDialog on tap. canEditMode hides the add and delete
 * controls and blocks the dialog.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.shcedule.mode.getLocalizedShortName
import com.tech.gpo.home.android.presentation.components.shcedule.mode.range.customBorder
import com.tech.gpo.home.android.presentation.screens.modes.editor.components.IntervalEditorDialog
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.domain.EditModeInterval
import com.tech.gpo.home.domain.EditModeSchedule
import com.tech.gpo.home.domain.EditModeTime

import java.time.DayOfWeek

/**
 * Wraps the whole screen in the h5 typography, so any Text below without its own size or weight
 * inherits that style.
 */
@Composable
fun ModeEditorScreen(
    editMode: EditMode,
    canEditMode: Boolean,
    emoji: String,
    onClickSaveMode: () -> Unit,
    setEmoji: (emoji: String) -> Unit,
    onClickBack: () -> Unit,
    modeName: String,
    setModeName: (String) -> Unit,
    addSchedule: () -> Unit,
    removeSchedule: (Int) -> Unit,
    toggleDay: (scheduleIndex: Int, day: DayOfWeek) -> Unit,
    editInterval: (scheduleIndex: Int, intervalIndex: Int, editModeInterval: EditModeInterval) -> Unit,
    removeInterval: (scheduleIndex: Int, intervalIndex: Int) -> Unit,
    addInterval: (scheduleIndex: Int, editModeInterval: EditModeInterval) -> Unit,
    modeSavingInProcess: Boolean,
    modifier: Modifier = Modifier,
) = ProvideTextStyle(
    MaterialTheme.typography.h5
) {
    // The Scaffold's content lambda receives its inner padding as it, which is forwarded first so
    // the content can avoid the top bar.
    Scaffold(
        topBar = { ModeEditorTopBarContent(onClickBack).Content() },
    ) {
        // Arguments are passed by position, so their order must match ModeEditorScreenContent's
        // parameter list. Several are lambdas taking the same index types, so a swap would still
        // compile but wire the wrong action.
        ModeEditorScreenContent(
            it,
            modeName,
            setModeName,
            canEditMode,
            editMode,
            toggleDay,
            removeInterval,
            removeSchedule,
            editInterval,
            addSchedule,
            modeSavingInProcess,
            addInterval,
            onClickSaveMode,
            emoji,
            setEmoji
        )
    }
}

/**
 * Every callback here is already bound to one schedule by the caller, so this component only adds
 * the interval index before passing an action up.
 */
@Composable
fun ScheduleEditorComponent(
    editModeSchedule: EditModeSchedule,
    toggleDays: (DayOfWeek) -> Unit,
    canEditMode: Boolean,
    onClickAddInterval: () -> Unit,
    onClickDeleteInterval: (Int) -> Unit,
    onClickRemoveSchedule: () -> Unit,
    onClickEditModeInterval: (Int, EditModeInterval) -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 5.dp),
        backgroundColor = MaterialTheme.customColors.gradientStart,
        elevation = 5.dp
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            DaysOfWeekRow(editModeSchedule, toggleDays)
            // Each iteration captures its own index, so editing the third interval calls
            // onClickEditModeInterval(2, newInterval). After a deletion, the list recomposes and
            // the remaining intervals get new indices.
            editModeSchedule.intervals.forEachIndexed { index, interval ->
                ScheduleInterval(
                    interval,
                    { onClickEditModeInterval(index, it) },
                    { onClickDeleteInterval(index) },
                    canEditMode
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When editing is not allowed, the row is still laid out but stays empty, so
                // neither add nor delete is offered.
                if (canEditMode) {
                    IconButton(
                        onClickAddInterval,
                        Drawable.AddIconBlue,
                        stringMResource(MR.strings.add_interval),
                        MaterialTheme.colors.primary
                    )
                    IconButton(
                        onClickRemoveSchedule,
                        Drawable.DeleteIcon,
                        stringMResource(MR.strings.delete_schedule),
                        MaterialTheme.colors.secondary
                    )
                }
            }
        }
    }
}

/**
 * DayOfWeek.entries always yields all seven days from Monday to Sunday, so every day gets a circle
 * whether or not it is selected.
 */
@Composable
fun DaysOfWeekRow(
    editModeSchedule: EditModeSchedule,
    toggleDays: (DayOfWeek) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        DayOfWeek.entries.forEach {
            // A day shows as selected only when it is in editModeSchedule.days; a tap reports that
            // day, and the new selection appears once the caller passes back an updated schedule.
            ScheduleDay(
                text = stringResource(it.getLocalizedShortName()),
                selected = it in editModeSchedule.days
            ) { toggleDays(it) }
        }
    }
}

/**
 * Both fields are zero-padded to two digits, so displayHours 7 with minutes 5 gives "07:05".
 */
fun EditModeTime.displayTime() = "%02d:%02d".format(this.displayHours, this.minutes)

@Composable
fun ScheduleInterval(
    scheduleInterval: EditModeInterval,
    onClickEditModeInterval: (EditModeInterval) -> Unit,
    onClickDeleteInterval: () -> Unit,
    canEditMode: Boolean
) {
    // The open flag is local to this row's place in the composition, so each interval row controls
    // its own dialog.
    var showEditIntervalModal by remember { mutableStateOf(false) }
    // Both checks are needed because the row stays clickable in read-only mode; without
    // canEditMode here, a tap would still open the editor.
    if (showEditIntervalModal && canEditMode) {
        // The dialog starts from the current interval and passes an edited interval up. The
        // trailing lambda clears the flag, which closes the dialog when IntervalEditorDialog calls
        // it.
        IntervalEditorDialog(
            { interval -> onClickEditModeInterval(interval) },
            scheduleInterval
        ) {
            showEditIntervalModal = false
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .height(50.dp)
            .customBorder(0.2.dp, Color.LightGray)
            .clickable {
                // Only sets the flag; whether a dialog actually appears is decided by the check
                // above on the next recomposition.
                showEditIntervalModal = true
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(text = scheduleInterval.startTime.displayTime(), fontSize = 16.sp)
            Text("-")
            Text(text = scheduleInterval.endTime.displayTime(), fontSize = 16.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Appends a degree sign, so a temperature of 22 is shown as "22°".
            Text(
                text = "${scheduleInterval.temperature}\u00B0",
                color = MaterialTheme.colors.secondary, fontSize = 20.sp,
                fontWeight = FontWeight.W500
            )
            // The delete icon has its own clickable, so a tap on it goes to onClickDeleteInterval
            // rather than to the row's handler that opens the dialog.
            if (canEditMode) {
                Image(
                    Drawable.DeleteIcon,
                    Modifier.clickable(onClick = onClickDeleteInterval)
                )
            }
        }
    }
}

/**
 * The whole row, icon and label together, is one tap target; the icon is fixed at 20dp and the
 * label sits 10dp after it in the given color.
 */
@Composable
fun IconButton(
    onClick: () -> Unit,
    icon: Drawable,
    text: String,
    textColor: Color,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier
        .padding(vertical = 5.dp)
        .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(icon, Modifier.size(20.dp))
        Text(text, modifier = Modifier.padding(start = 10.dp), color = textColor)
    }
}

@Composable
fun ScheduleDay(text: String, selected: Boolean, onClick: () -> Unit) {
    // clickable comes before size and clip, so the tap area is the 40dp box. ripple(false) gives
    // an unbounded ripple that the later CircleShape clip does not trim. The remembered
    // MutableInteractionSource keeps the same source across recompositions.
    Box(
        modifier = Modifier
            .clickable(interactionSource = remember { MutableInteractionSource() }, onClick = onClick, indication = ripple(false))
            .size(40.dp)
            .clip(CircleShape)
            .background(
                brush = if (selected) {
                    SolidColor(MaterialTheme.customColors.promptBtnBackgroundColor)
                } else {
                    SolidColor(MaterialTheme.customColors.bottomBackground)
                }
            ), contentAlignment = Alignment.Center
    ) {
        Text(text, color = Color.White)
    }
}
