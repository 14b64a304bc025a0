/*
 * Shows a dialog for renaming a device. The dialog keeps its own copy of the name, starting from
 * deviceName, and the text field edits only that copy. The caller's onNameChanged receives the
 * edited text only when Save is clicked or a keyboard action fires. Dismiss and outside taps go to
 * onDismissRequest. The title, content and buttons composables below fill the AlertDialog's slots
 * and receive their data and callbacks as parameters.
 */
package com.tech.gpo.home.android.presentation.screens.main.home.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Stable

@Composable
fun HomeAlertDialog(
    deviceName: String,
    onNameChanged: (String) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // remember has no key, so the text is taken from deviceName only once. A later change to
    // deviceName while the dialog stays shown does not reset the field. Each edit updates this
    // state and recomposes, so the save lambdas below read the latest text, e.g. typing "Lamp"
    // after "Kitchen" passes "KitchenLamp".
    val (nameState, setName) = remember { mutableStateOf(deviceName) }
    // The dialog does not close itself on save. It stays open until the caller stops composing it.
    AlertDialog(
        backgroundColor = MaterialTheme.customColors.focus,
        contentColor = MaterialTheme.colors.primary,
        onDismissRequest = onDismissRequest,
        buttons = {
            HomeAlertDialogButtons(
                onClickDismiss = onDismissRequest,
                onClickSave = {
                    val newName = nameState
                    onNameChanged(newName)
                }
            )
        },
        title = {
            HomeAlertDialogTitle()
        },
        text = {
            HomeAlertDialogContent(
                nameState,
                onNameChanged = setName,
                onImeDone = {
                    val newName = nameState
                    onNameChanged(newName)
                }
            )
        }
    )
}

@Composable
fun HomeAlertDialogTitle() {
    // Filling the width lets the centred text sit in the middle of the dialog rather than at the
    // start of the title slot.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringMResource(MR.strings.you_can_change_device_name),
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun HomeAlertDialogContent(
    name: String,
    onNameChanged: (String) -> Unit,
    onImeDone: () -> Unit,
) {
    // This requester is attached to the text field below. No focus request is made in this file.
    val nameFocusRequester = remember { FocusRequester.Default }
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringMResource(MR.strings.enter_name),
        )
        Card(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Because singleLine is true, the field scrolls horizontally and the name cannot
            // contain line breaks.
            BasicTextField(
                value = name,
                onValueChange = onNameChanged,
                modifier = Modifier
                    .padding(horizontal = 3.dp, vertical = 2.dp)
                    .focusRequester(nameFocusRequester),
                textStyle = MaterialTheme.typography.body1.copy(
                    color = MaterialTheme.colors.onSurface,
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onAny = {
                        onImeDone()
                    }
                ),
                cursorBrush = SolidColor(MaterialTheme.colors.primary),
                singleLine = true
            )
        }
    }
}

@Composable
private fun HomeAlertDialogButtons(
    onClickDismiss: () -> Unit,
    onClickSave: () -> Unit
) {
    // The top Divider separates the buttons from the dialog content.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Divider()
        // A minimum intrinsic height lets the vertical divider's fillMaxHeight match the buttons'
        // height instead of growing to the available space.
        Row(
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // With weight 1f on both buttons, each takes half of the row width left beside the 1
            // dp divider.
            TextButton(
                onClick = onClickDismiss,
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = stringMResource(MR.strings.dismiss)
                )
            }
            Divider(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp),
            )
            TextButton(
                onClick = onClickSave,
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = stringMResource(MR.strings.save)
                )
            }
        }
    }
}

/**
 * Holds three composable lambdas as fields. lambda_1 draws the dialog title, and lambda_2 and
 * lambda_3 draw the dismiss and save labels inside a RowScope.
 */
@Stable
internal object ComposableSingletonsHomeAlertDialogKt {
    @JvmField
    val lambda_1: @Composable() () -> Unit = {
        HomeAlertDialogTitle()
    }

    @JvmField
    val lambda_2: @Composable RowScope.() -> Unit = {
        Text(text = stringMResource(MR.strings.dismiss))
    }

    @JvmField
    val lambda_3: @Composable RowScope.() -> Unit = {
        Text(text = stringMResource(MR.strings.save))
    }
}
