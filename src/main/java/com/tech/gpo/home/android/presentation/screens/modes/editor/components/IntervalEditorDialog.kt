/*
 * Shows a dialog for entering one schedule interval as start and end hours and minutes plus a
 * temperature, all kept as raw text while the user types. Nothing is parsed until Save: the text
 * becomes numbers, goes through makeEditModeTime and makeEditModeInterval, and only a complete
 * result reaches onConfirm. Cancel, and any dismiss request from the Dialog, call onDismiss
 * without confirming.
 */
package com.tech.gpo.home.android.presentation.screens.modes.editor.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.BaseTextField
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.domain.EditModeInterval
import com.tech.gpo.home.domain.makeEditModeInterval
import com.tech.gpo.home.domain.makeEditModeTime

import dev.icerock.moko.resources.StringResource

/**
 * Edits the given interval, or a new one when it is null. Save checks the values (a toast tells
 * what is wrong), hands the interval to onConfirm and closes through onDismiss.
 */
@Composable
fun IntervalEditorDialog(
    onConfirm: (EditModeInterval) -> Unit,
    interval: EditModeInterval? = null,
    onDismiss: () -> Unit,
) {
    // Each field starts from the interval being edited, or empty for a new one; for example, an
    // interval starting at hour 7 fills startHours with "7". remember has no keys, so a later
    // change to the interval argument does not reset text the user has typed.
    val (startHours, setStartHours) = remember { mutableStateOf(interval?.startTime?.hours?.toString().orEmpty()) }
    val (startMinutes, setStartMinutes) = remember { mutableStateOf(interval?.startTime?.minutes?.toString().orEmpty()) }
    val (endHours, setEndHours) = remember { mutableStateOf(interval?.endTime?.hours?.toString().orEmpty()) }
    val (endMinutes, setEndMinutes) = remember { mutableStateOf(interval?.endTime?.minutes?.toString().orEmpty()) }
    // Temperature is kept as text too, and becomes a number only on Save.
    val (temperature, setTemperature) = remember { mutableStateOf(interval?.temperature?.toString().orEmpty()) }

    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(12.dp), color = MaterialTheme.customColors.gradientStart) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A null interval means a new one, so the title switches between the add and edit
                // strings.
                Text(
                    text = stringMResource(if (interval == null) MR.strings.add_interval else MR.strings.edit_interval),
                    style = MaterialTheme.typography.h4
                )
                // TimeFields gets the current text together with its setter, so the state for both
                // time rows stays here in the dialog.
                TimeFields(MR.strings.start_time, startHours, setStartHours, startMinutes, setStartMinutes)
                TimeFields(MR.strings.end_time, endHours, setEndHours, endMinutes, setEndMinutes)
                // The value is kept as text as typed; it is checked only when Save is pressed.
                BaseTextField(
                    value = temperature,
                    onValueChange = setTemperature,
                    label = stringMResource(MR.strings.mode_temperature),
                    keyboardType = KeyboardType.Number
                )
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onDismiss) {
                        Text(stringMResource(MR.strings.cancel), color = MaterialTheme.colors.primary)
                    }
                    // Each step returns from the click lambda on a null result, so the dialog
                    // stays open with the typed text and onConfirm never gets a partial interval.
                    // Example: hours "8" with an empty minutes field gives -1 minutes, start is
                    // null, and the click ends before end is built. onConfirm runs before
                    // onDismiss, so the caller has the interval before the dialog closes.
                    TextButton(onClick = {
                        // Blank or non-numeric fields count as out of range, so the checks toast.
                        val start = makeEditModeTime(startHours.toIntOrNull() ?: -1, startMinutes.toIntOrNull() ?: -1)
                            ?: return@TextButton
                        val end = makeEditModeTime(endHours.toIntOrNull() ?: -1, endMinutes.toIntOrNull() ?: -1)
                            ?: return@TextButton
                        val edited = makeEditModeInterval(start, end, temperature.toIntOrNull() ?: -1)
                            ?: return@TextButton
                        onConfirm(edited)
                        onDismiss()
                    }) {
                        Text(stringMResource(MR.strings.save), color = MaterialTheme.colors.primary)
                    }
                }
            }
        }
    }
}

/**
 * TimeFields emits a label and a row without a container of its own, so both are placed straight
 * into the dialog's Column and take its 8 dp spacing.
 */
@Composable
private fun TimeFields(
    title: StringResource,
    hours: String,
    setHours: (String) -> Unit,
    minutes: String,
    setMinutes: (String) -> Unit,
) {
    Text(stringMResource(title))
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The fixed 90 dp width keeps the hours and minutes boxes the same size whatever is typed
        // into them.
        BaseTextField(
            value = hours,
            onValueChange = setHours,
            modifier = Modifier.width(90.dp),
            label = stringMResource(MR.strings.abbreviated_hours),
            keyboardType = KeyboardType.Number
        )
        Text(":")
        BaseTextField(
            value = minutes,
            onValueChange = setMinutes,
            modifier = Modifier.width(90.dp),
            label = stringMResource(MR.strings.abbreviated_minutes),
            keyboardType = KeyboardType.Number
        )
    }
}
