/*
 * Shows a modal dialog with a centred title and a text field that starts with a given value, and
 * lets the user cancel or save the edited text. The text being edited lives in remembered local
 * state. The Save button passes it to onSave and then calls onDismiss, but only when the text is
 * not blank. Cancel, a back press or a tap outside the dialog call onDismiss alone. The dialog
 * stays on screen as long as it is composed, so the caller must stop composing it inside
 * onDismiss.
 */
package com.tech.gpo.home.android.presentation.components.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.tech.gpo.home.android.R
import com.tech.gpo.home.android.presentation.components.CustomBasicTextField
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.Constants

/**
 * title is a string resource id, resolved with stringResource. The colour and text style defaults
 * read the current MaterialTheme at the call site.
 */
@Composable
fun PromptDialog(
    title: Int,
    value: String,
    onSave: (String) -> Unit,
    cornerRadius: Dp = 12.dp,
    saveButtonColor: Color = MaterialTheme.customColors.promptBtnBackgroundColor,
    disableButtonColor: Color = Color.LightGray,
    cancelButtonColor: Color = MaterialTheme.colors.primary,
    titleTextStyle: TextStyle = TextStyle(color = MaterialTheme.colors.primary, fontSize = 20.sp),
    messageTextStyle: TextStyle = TextStyle(color = MaterialTheme.colors.primary, fontSize = 16.sp, lineHeight = 22.sp),
    buttonTextStyle: TextStyle = TextStyle(fontSize = 16.sp),
    onDismiss: () -> Unit,
) {
    // remember has no key, so value only seeds the field on first composition. If the caller later
    // passes "XYZ" instead of "ABC" while the dialog is open, the field keeps "ABC" or whatever
    // the user has typed since.
    val (promptValue, setPromptValue) = remember { mutableStateOf(value) }
    // Only the Cancel button uses this source. Save remembers its own, so pressing one button
    // gives no press feedback on the other.
    val interactionSource = remember { MutableInteractionSource() }
    val buttonCorner = 6.dp

    // Keyed on onDismiss, so when the caller passes a new callback instance, back presses and
    // outside taps call that new one rather than a stale lambda.
    Dialog(
        onDismissRequest = remember(onDismiss) {
            { onDismiss() }
        },
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = RoundedCornerShape(cornerRadius),
            color = MaterialTheme.customColors.gradientStart
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 16.dp), horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Spacer(
                    modifier = Modifier.height(24.dp)
                )

                Text(
                    text = stringResource(id = title),
                    textAlign = TextAlign.Center,
                    style = titleTextStyle,
                )

                Spacer(modifier = Modifier.height(10.dp))

                // The length cap and the character options are passed to CustomBasicTextField,
                // which applies them as the user types. Each accepted change replaces promptValue.
                CustomBasicTextField(
                    value = promptValue,
                    onValueChange = {
                        setPromptValue(it)
                    },
                    maxLength = Constants.MAX_VIN_PROMPT_LIMIT,
                    disableAllSpecialCharacters = true,
                    allowSinglePeriod = true,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(Modifier.height(24.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically) {

                    // Cancel fills its background with disableButtonColor and calls only
                    // onDismiss, so edits are dropped without reaching onSave.
                    TextButton(
                        modifier = Modifier
                            .weight(1f),
                        shape = RoundedCornerShape(buttonCorner),
                        colors = ButtonDefaults.buttonColors(
                            disableButtonColor,
                        ),
                        onClick = {
                            onDismiss()
                        },
                        interactionSource = interactionSource
                    ) {
                        Text(
                            stringResource(R.string.cancel), style = buttonTextStyle, textAlign = TextAlign.Center,
                            modifier = Modifier
                                .background(Color.Transparent)
                                .padding(6.dp),
                            color = cancelButtonColor
                        )
                    }

                    Spacer(Modifier.width(20.dp))

                    TextButton(
                        modifier = Modifier
                            .weight(1f),
                        shape = RoundedCornerShape(buttonCorner),
                        colors = ButtonDefaults.buttonColors(
                            saveButtonColor,
                        ),
                        onClick = {
                            if(promptValue.isNotBlank()) {
                                onSave(promptValue)
                                onDismiss()
                            }
                        },
                        interactionSource = remember { MutableInteractionSource() }
                    ) {
                        // Unlike the Cancel label, whose colour is a parameter, the Save label
                        // colour always comes from the theme's buttonTxtColour.
                        Text(
                            stringResource(R.string.button_save),
                            style = buttonTextStyle,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .background(Color.Transparent)
                                .padding(6.dp),
                            color = MaterialTheme.customColors.buttonTxtColour,
                        )
                    }
                }

                // This bottom space matches the 24 dp spacer above the title, giving equal margins
                // at the top and bottom of the card.
                Spacer(Modifier.height(24.dp))
            }

        }

    }
}
