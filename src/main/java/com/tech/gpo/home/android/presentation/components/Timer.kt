/*
 * Builds the Compose screens for a countdown timer and the helpers that turn second counts into
 * display text. TimerCard is the compact summary. TimerComponent is the full panel: while the
 * timer is inactive it collects a duration (TimePickerComponent), a completion action
 * (ActionPicker) and, for manual mode, two temperatures; once active it shows TimerBox's progress
 * ring and the running action instead. The panel keeps the chosen duration and action in its own
 * remembered state and passes both to startTimer when Start is pressed. A flag disables the button
 * while startTimer or stopTimer runs.
 */
package com.tech.gpo.home.android.presentation.components

import android.annotation.SuppressLint
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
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
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.chargemap.compose.numberpicker.NumberPicker
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.CustomModeTimerAction
import com.tech.gpo.home.domain.ManualModeTimerAction
import com.tech.gpo.home.domain.Timer
import com.tech.gpo.home.domain.TimerAction
import com.tech.gpo.home.domain.TurnOffTimerAction
import com.tech.gpo.home.domain.localizedName
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toJavaLocalDateTime
import kotlinx.datetime.toLocalDateTime

/**
 * Splits a second count into whole days, hours and minutes, and drops the leftover seconds. For
 * example 90061 is 1 day (86400), then 3661 % 86400 / 3600 = 1 hour, then 61 / 60 = 1 minute,
 * giving (1, 1, 1); the final second is lost.
 */
fun secondsToTimeComponents(seconds: Int): Triple<Int, Int, Int> {
    val days = seconds / (24 * 3600)
    val hours = (seconds % (24 * 3600)) / 3600
    val minutes = (seconds % 3600) / 60
    return Triple(days, hours, minutes)
}

/**
 * Hours wrap at 24, so any whole days are left out of the result. For example 90061 gives
 * "01:01:01", or "01:01" when includeSeconds is false. Callers that must show days either use
 * formatTimeWithDays or print the day count separately, as TimerBox does.
 */
fun formatTime(timeInSeconds: Int, includeSeconds: Boolean = true): String {
    val seconds = timeInSeconds % 60
    val minutes = (timeInSeconds / 60) % 60
    val hours = (timeInSeconds / 3600) % 24
    return if (includeSeconds) "%02d:%02d:%02d".format(hours, minutes, seconds)
         else "%02d:%02d".format(hours, minutes)
}

/**
 * Adds the day count in front only when at least one full day remains. For example 90061 with
 * includeSeconds false gives "1 days 01:01", while 3600 gives just "01:00".
 */
fun formatTimeWithDays(timeInSeconds: Int, includeSeconds: Boolean = true): String {
    val d = timeInSeconds / (24 * 3600)
    return if (d > 0) "$d days ${formatTime(timeInSeconds, includeSeconds)}"
    else formatTime(timeInSeconds, includeSeconds)
}

/**
 * Converts the instant to the device's current default time zone, then formats only the 24-hour
 * clock part, so an end time several days away shows no date. The lint suppression covers the
 * java.time calls.
 */
@SuppressLint("NewApi")
fun formatEndTime(endTime: Instant): String {
    val date = endTime.toLocalDateTime(TimeZone.currentSystemDefault()).toJavaLocalDateTime()
    val formatter = DateTimeFormatter.ofPattern("HH:mm")
    return date.format(formatter)
}

/**
 * Shows "OFF" when the timer is inactive. Under 60 seconds left it shows a localized "less than a
 * minute" string, and otherwise days plus HH:mm without seconds. The whole card is clickable.
 */
@Composable
fun TimerCard(
    timer: Timer,
    enabled: Boolean = true,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same source survives recomposition. Passing it together with indication =
    // null means a click shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    GradientCardComponent(
        modifier = Modifier
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(vertical = CommonPaddings.medium)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The branches in worked form: 45 s left picks the string resource, 3599 s gives
            // "00:59", and 90000 s gives "1 days 01:00".
            Text(
                text = if (!timer.isActive) "OFF" else
                    if (timer.remainingTimeSeconds < 60) stringMResource(MR.strings.less_than_minute_left)
                    else formatTimeWithDays(timer.remainingTimeSeconds, false),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.h3
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Text(stringMResource(MR.strings.timer_title), style = MaterialTheme.typography.caption)
        }
    }
}

@SuppressLint("DefaultLocale")
@Composable
fun TimerComponent(
    timer: Timer,
    availableTimerActions: List<TimerAction>,
    timerManualModeAction: ManualModeTimerAction,
    setTimerManualModeTemperature: (Int) -> Unit,
    setTimerMaxSurfaceTemperature: (Int) -> Unit,
    startTimer: suspend (TimerAction, Int) -> Unit,
    stopTimer: suspend () -> Unit,
    strokeWidth: Dp = 5.dp
) {

    // Starts at 0, so Start stays disabled until the picker sets a positive duration.
    val selectedDurationSeconds = remember { mutableIntStateOf(0) }
    // Defaults to turning off, so this is the action sent when the user never opens the dropdown.
    val selectedAction = remember { mutableStateOf<TimerAction>(TurnOffTimerAction) }
    // Set to false for as long as a start or stop call is running, so repeated taps cannot launch
    // a second call.
    val buttonEnabled = remember { mutableStateOf(true) }

    val coroutineScope = rememberCoroutineScope()

    // Runs again whenever the parent supplies new manual-mode temperatures. If manual mode is the
    // current selection, it is replaced with the fresh object so that Start sends the latest
    // temperatures. Any other selection is left alone.
    LaunchedEffect(timerManualModeAction) {
        //update ActionPicker value
        if (selectedAction.value is ManualModeTimerAction)
            selectedAction.value = timerManualModeAction
    }

    Column(
        modifier = Modifier
            .background(MaterialTheme.customColors.gradientStart)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringMResource(MR.strings.timer_title),
            modifier = Modifier.padding(8.dp),
            fontSize = 24.sp
        )
        // TimePickerComponent reads the duration only to seed its own remembered wheels. After
        // that it reports each change back through the lambda into selectedDurationSeconds.
        if (!timer.isActive)
            TimePickerComponent(selectedDurationSeconds.intValue) { selectedDurationSeconds.intValue = it } else
                TimerBox(timer.remainingTimeSeconds, timer.durationSeconds, timer.endTime, strokeWidth = strokeWidth)

        Text(stringMResource(MR.strings.action_upon_completion), fontSize = 20.sp)

        // The dropdown is offered only before starting. While the timer runs, the action is shown
        // read-only from timer.action below.
        if (!timer.isActive)
            ActionPicker(availableTimerActions, selectedAction.value) { selectedAction.value = it }

        if (timer.isActive) {
            Column(
                modifier = Modifier.padding(horizontal = CommonPaddings.small),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(stringMResource(MR.strings.action))
                    Text(timer.action.description(), fontWeight = FontWeight.Bold)
                }
                // Copied into a local so that the is-check can smart cast it and the manual-mode
                // temperatures can be read.
                val action = timer.action
                if (action is ManualModeTimerAction) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(stringMResource(MR.strings.mode_temperature) + ":")
                        Text(
                            action.manualModeTemperature.toString() + "°C",
                            fontWeight = FontWeight.Bold
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(stringMResource(MR.strings.panel_surface_temperature) + ":")
                        Text(
                            action.maxSurfaceTemperature.toString() + "°C",
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }

        // These pickers display and edit the parent's timerManualModeAction, not selectedAction.
        // Their setters update the parent, and the LaunchedEffect above then copies the new values
        // into selectedAction.
        if (!timer.isActive && selectedAction.value is ManualModeTimerAction) {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TemperaturePicker(
                    stringMResource(MR.strings.mode_temperature) + ":",
                    timerManualModeAction.manualModeTemperature,
                    setTimerManualModeTemperature
                )
                // The surface-temperature wheel allows 10..100, while the mode-temperature wheel
                // above uses the default 0..35.
                TemperaturePicker(
                    stringMResource(MR.strings.panel_surface_temperature) + ":",
                    timerManualModeAction.maxSurfaceTemperature,
                    setTimerMaxSurfaceTemperature,
                    minTemperature = 10,
                    maxTemperature = 100
                )
            }
        }

        // Start needs a duration above zero, but Stop is allowed at any duration. Both are blocked
        // while a previous call is still running.
        MainButton(if (timer.isActive) MR.strings.stop.resourceId else MR.strings.start.resourceId,
            disabled = !buttonEnabled.value || (!timer.isActive && selectedDurationSeconds.intValue <= 0),
            onClick = {
                coroutineScope.launch {
                    // timer.isActive is read when the coroutine runs, so the button stops an
                    // active timer and otherwise starts one with the current selection. The flag
                    // turns back on only after the suspend call returns.
                    buttonEnabled.value = false
                    if (timer.isActive) stopTimer()
                    else startTimer(selectedAction.value, selectedDurationSeconds.intValue)
                    buttonEnabled.value = true
                }
            })
    }
}

/**
 * Draws a ring whose coloured arc shrinks as time runs out, with the remaining time and the end
 * clock in the middle. Progress is remaining over total: 1800 of 3600 gives 0.5. Each new target
 * value is reached with a 1000 ms linear tween, so the arc moves smoothly instead of jumping.
 */
@SuppressLint("UseOfNonLambdaOffsetOverload")
@Composable
fun TimerBox(
    remainingTimeSeconds: Int, durationSeconds: Int, endTime: Instant,
    inactiveBarColor: Color = MaterialTheme.colors.primary,
    activeBarColor: Color = MaterialTheme.colors.secondary,
    strokeWidth: Dp
) {
    // Holds the measured size of the Box. Both arcs are sized from it, inset by 2 dp on every
    // side, rather than from the Canvas's own size.
    val boxSize = remember { mutableStateOf(IntSize.Zero) }

    val progress by animateFloatAsState(
        targetValue = remainingTimeSeconds / durationSeconds.toFloat()
            .coerceAtLeast(0f),
        animationSpec = tween(durationMillis = 1000, easing = LinearEasing)
    )

    Box(
        modifier = Modifier
            .onSizeChanged {
                boxSize.value = it // Update the size of the Box
            }, contentAlignment = Alignment.Center
    ) {
        Canvas(modifier = Modifier.size(160.dp)) {
            // Both arcs start at 12 o'clock (-90°), and a negative sweep runs counter-clockwise.
            // For example progress 0.25 gives -90°, an arc from the top round to 9 o'clock.
            val sweepAngle = 360f * progress * -1 // Negative for anti-clockwise

            // The full circle in the inactive colour is the track. The active arc is drawn after
            // it so that it appears on top; swapping the two calls would hide the progress.
            drawArc(
                color = inactiveBarColor,
                startAngle = -90f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(2.dp.toPx(), 2.dp.toPx()),
                size = Size(
                    boxSize.value.width.toFloat() - 2 * 2.dp.toPx(),
                    boxSize.value.height.toFloat() - 2 * 2.dp.toPx()
                ),
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )

            drawArc(
                color = activeBarColor,
                startAngle = -90f,
                sweepAngle = sweepAngle,
                useCenter = false,
                topLeft = Offset(2.dp.toPx(), 2.dp.toPx()),
                size = Size(
                    boxSize.value.width.toFloat() - 2 * 2.dp.toPx(),
                    boxSize.value.height.toFloat() - 2 * 2.dp.toPx()
                ),
                style = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
            )
        }

        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // formatTime drops whole days, so they get their own line here. For example 90061
            // shows "1 days" above "01:01:01".
            val d = remainingTimeSeconds / (24 * 3600)
            if (d != 0)
                Text(
                    "$d days",
                    color = MaterialTheme.colors.primary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
            Text(
                formatTime(remainingTimeSeconds),
                color = MaterialTheme.colors.primary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    Drawable.BellTimerIcon,
                    modifier = Modifier.size(16.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.primary)
                )
                Text(
                    formatEndTime(endTime),
                    color = MaterialTheme.colors.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * A private wrapper that adds a grey label to the right of the library picker. The call inside
 * passes dividersColor and textStyle, which this wrapper does not have, so it resolves to the
 * library's NumberPicker rather than calling itself.
 */
@Composable
private fun NumberPicker(
    label: String,
    value: Int,
    range: IntRange,
    fontSize: Int = 22,
    onValueChange: (Int) -> Unit,
) {
    val defaultStyle = LocalTextStyle.current.copy(
        color = MaterialTheme.colors.primary,
        fontSize = fontSize.sp,
        fontWeight = FontWeight.Bold
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        NumberPicker(
            value = value,
            onValueChange = onValueChange,
            dividersColor = Color.Transparent,
            range = range,
            textStyle = defaultStyle
        )
        Text(label, color = Color.Gray, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

@Composable
fun TimePickerComponent(
    timeInSeconds: Int,
    onTimeChange: (Int) -> Unit
) {
    // remember has no key, so these starting values are taken only on first composition; a later
    // change to timeInSeconds does not move the wheels. Leftover seconds below one minute are
    // dropped.
    val (initialD, initialH, initialM) = secondsToTimeComponents(timeInSeconds)
    val selectedDays = remember { mutableStateOf(initialD) }
    val selectedHours = remember { mutableStateOf(initialH) }
    val selectedMinutes = remember { mutableStateOf(initialM) }

    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The wheel ranges cap the total at 30·86400 + 23·3600 + 59·60 = 2678340 seconds.
        NumberPicker(
            label = stringMResource(MR.strings.abbreviated_days),
            value = selectedDays.value,
            range = 0..30,
            onValueChange = {
                selectedDays.value = it
                updateTotalSeconds(onTimeChange, selectedDays, selectedHours, selectedMinutes)
            })
        NumberPicker(
            label = stringMResource(MR.strings.abbreviated_hours),
            value = selectedHours.value,
            range = 0..23,
            onValueChange = {
                selectedHours.value = it
                updateTotalSeconds(onTimeChange, selectedDays, selectedHours, selectedMinutes)
            })
        NumberPicker(
            label = stringMResource(MR.strings.abbreviated_minutes),
            value = selectedMinutes.value,
            range = 0..59,
            onValueChange = {
                selectedMinutes.value = it
                updateTotalSeconds(onTimeChange, selectedDays, selectedHours, selectedMinutes)
            }
        )
    }
}

/**
 * Runs after the changed wheel's state has been written, so the sum already includes the new
 * value. For example 1 day, 2 h and 30 min give 86400 + 7200 + 1800 = 95400.
 */
private fun updateTotalSeconds(
    onTimeChange: (Int) -> Unit,
    selectedDays: MutableState<Int>,
    selectedHours: MutableState<Int>,
    selectedMinutes: MutableState<Int>
) {
    val totalSeconds = selectedDays.value * 24 * 3600 +
            selectedHours.value * 3600 +
            selectedMinutes.value * 60

    onTimeChange(totalSeconds)
}

/**
 * The caller owns the selection: the row shows the selectedAction it was given and reports choices
 * through setSelectedAction. Only the open or closed state of the menu is kept here.
 */
@Composable
fun ActionPicker(
    actions: List<TimerAction>,
    selectedAction: TimerAction,
    setSelectedAction: (TimerAction) -> Unit
) {
    val isDropdownMenuExpanded = remember { mutableStateOf(false) }
    val icon = if (isDropdownMenuExpanded.value) {
        Icons.Filled.KeyboardArrowUp
    } else {
        Icons.Filled.KeyboardArrowDown
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(stringMResource(MR.strings.action))

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Tapping the current value opens the menu. Either choosing an item or dismissing the
            // menu closes it again.
            Row(
                modifier = Modifier.clickable { isDropdownMenuExpanded.value = true },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(selectedAction.description(), color = Color.Gray)
                Icon(
                    icon, "contentDescription",
                    tint = Color.Gray,
                )
            }
            DropdownMenu(
                expanded = isDropdownMenuExpanded.value,
                onDismissRequest = { isDropdownMenuExpanded.value = false },
            ) {
                // One item per available action, in list order. Choosing an item reports that
                // action and then closes the menu.
                actions.forEach { action ->
                    DropdownMenuItem(
                        onClick = {
                            setSelectedAction(action)
                            isDropdownMenuExpanded.value = false
                        },
                    ) {
                        Text(action.description())
                    }
                }
            }
        }
    }
}

/**
 * Shows a label above a number wheel with a "°C" suffix. The wheel is limited to
 * minTemperature..maxTemperature, which defaults to 0..35, and each change goes straight to
 * setSelectedTemperature.
 */
@Composable
fun TemperaturePicker(
    label: String,
    selectedTemperature: Int,
    setSelectedTemperature: (Int) -> Unit,
    minTemperature: Int = 0,
    maxTemperature: Int = 35
) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label)
        NumberPicker(
            "°C", selectedTemperature, minTemperature..maxTemperature,
            fontSize = 16, onValueChange = setSelectedTemperature
        )
    }
}

/**
 * Maps each timer action to localized text; for a custom mode it uses that mode's own localized
 * name. The when has no else branch, so adding a new TimerAction subtype means adding a branch
 * here.
 */
@Composable
fun TimerAction.description(): String = when (this) {
    is CustomModeTimerAction -> mode.localizedName()
    is ManualModeTimerAction -> stringMResource(MR.strings.manual_mode)
    is TurnOffTimerAction -> stringMResource(MR.strings.turn_off)
}
