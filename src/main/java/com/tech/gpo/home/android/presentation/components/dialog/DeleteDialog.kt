/*
 * Shows a modal confirmation dialog with a title, a message and a row of two equal-width buttons,
 * cancel and action, with all three texts resolved from string resource IDs during composition.
 * Colors and text styles default to theme values. Every way out of the dialog (back press, outside
 * tap, cancel or action) calls onDismiss. The action button calls onDismiss first and then
 * onClickConfirm, so the caller must hide the dialog by changing its own state in onDismiss.
 */
package com.tech.gpo.home.android.presentation.components.dialog

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.tech.gpo.home.android.presentation.ui.theme.customColors

/**
 * The dialog never hides itself; it stays on screen until the caller stops composing it. If
 * onClickConfirm is left at its empty default, the action button only closes the dialog.
 */
@Composable
fun ConfirmDialog(
    @StringRes title: Int,
    @StringRes description: Int,
    @StringRes actionButtonText: Int,
    cornerRadius: Dp = 12.dp,
    actionButtonColor: Color = MaterialTheme.colors.secondary,
    cancelButtonColor: Color = MaterialTheme.colors.primary,
    titleTextStyle: TextStyle = TextStyle(
        fontSize = 20.sp,
        color = MaterialTheme.colors.primary,
    ),
    messageTextStyle: TextStyle = TextStyle(
        fontSize = 16.sp,
        lineHeight = 22.sp,
        color = MaterialTheme.colors.primary,
    ),
    buttonTextStyle: TextStyle = TextStyle(
        fontSize = 16.sp
    ),
    onClickConfirm: () -> Unit = {},
    onDismiss: () -> Unit,
) {
    // Remembered so it survives recomposition, and shared by both button boxes, so both report
    // their presses into this one source.
    val interactionSource = remember { MutableInteractionSource() }
    // Fixed for both buttons and independent of cornerRadius, which shapes only the dialog
    // surface.
    val buttonCorner = 6.dp

    Dialog(onDismissRequest = onDismiss) {
        // The background is always customColors.gradientStart, so callers cannot change the
        // surface color through the parameters.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(cornerRadius),
            color = MaterialTheme.customColors.gradientStart
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(text = stringResource(title), style = titleTextStyle)
                Text(text = stringResource(description), style = messageTextStyle)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Weight 1f on both boxes splits the row width evenly after the 8.dp gap. Clip
                    // comes before background so the fill is rounded. Padding comes after
                    // clickable, so the padded area also responds to taps. With a null indication,
                    // no ripple is drawn.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(buttonCorner))
                            .background(cancelButtonColor)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) { onDismiss() }
                            .padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Uses the platform's own cancel string, so this label follows the system
                        // locale without an app resource.
                        Text(text = stringResource(android.R.string.cancel), style = buttonTextStyle)
                    }
                    // Confirming also closes the dialog
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(buttonCorner))
                            .background(actionButtonColor)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // onClickConfirm runs after onDismiss inside the same click, so
                                // any state that onDismiss sets is already updated when the
                                // confirm action runs.
                                onDismiss()
                                onClickConfirm()
                            }
                            .padding(vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = stringResource(actionButtonText), style = buttonTextStyle)
                    }
                }
            }
        }
    }
}
