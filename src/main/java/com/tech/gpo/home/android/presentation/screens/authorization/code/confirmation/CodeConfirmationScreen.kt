/*
 * Renders the email-code confirmation step as a stateless screen: a back-button row sits above a
 * column holding a title, an instruction, the target email, a code field with a paste icon, and a
 * confirm button. The caller owns the code and the loading flag and gets every edit through
 * setCode. Typing and pasting apply the same rule: a change goes through only if it is all digits
 * and at most 6 characters. The confirm button calls back to the caller only when the code is
 * complete.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ButtonWithLoader
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.screens.authorization.AuthorizationTheme

/**
 * Wraps the whole screen in AuthorizationTheme. The caller's modifier reaches only the content
 * column, because the back-button row builds its own Modifier.
 */
@Composable
fun CodeConfirmationScreen(
    code: String,
    email: String,
    isLoading: Boolean,
    setCode: (String) -> Unit,
    onClickConfirmCode: () -> Unit,
    onClickBack:() -> Unit,
    modifier: Modifier = Modifier
) {
    AuthorizationTheme {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            NavigationBackButton(onClick = onClickBack)
        }
        // The private screen takes isLoading before email, so these positional arguments follow
        // its order rather than this function's parameter order.
        ConfirmCodeScreen(code, isLoading, email,  setCode, onClickConfirmCode, modifier)
    }

}

@Composable
private fun ConfirmCodeScreen(
    code: String,
    isLoading: Boolean,
    email: String,
    setCode: (String) -> Unit,
    onClickConfirmCode: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The fixed spacers of 80, 40, 60 and 20 dp set the vertical rhythm above the code row.
        VerticalSpacer(80.dp)

        Text(
            text = stringMResource(MR.strings.confirm_screen_title),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )

        VerticalSpacer(40.dp)

        Text(
            text = stringMResource(MR.strings.confirm_screen_instruction),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h3
        )

        VerticalSpacer(60.dp)

        Text(
            text = email,
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h3
        )

        VerticalSpacer(20.dp)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // In the code row, the 40 dp icon is measured first. The leftover width is then split
            // 0.3 : 1 between this spacer and the text field. For example, 260 dp of leftover
            // width gives this spacer 60 dp and the field 200 dp.
            Spacer(Modifier.weight(0.3f))

            val clipboardManager = LocalClipboardManager.current
            val focusManager = LocalFocusManager.current

            val textStyle = LocalTextStyle.current.copy(
                textAlign = TextAlign.Center
            )

            val textFieldColor = TextFieldDefaults.textFieldColors(
                textColor = Color.White
            )

            val textFieldKeyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            )

            // Because the field is controlled by code, a rejected edit simply leaves the old value
            // on screen. "12a" and "1234567" are both dropped. An empty string passes both checks,
            // so clearing the field reaches setCode.
            TextField(
                value = code,
                onValueChange = {
                    if (it.length > 6) return@TextField
                    it.forEach { char ->
                        if (!char.isDigit()) return@TextField
                    }

                    setCode(it)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 30.dp)
                    .fillMaxWidth(0.7f),
                textStyle = textStyle,
                keyboardOptions = textFieldKeyboardOptions,
                colors = textFieldColor
            )

            // Pastes the clipboard only if it holds a digits-only code of at most 6 characters
            Icon(
                imageVector = Icons.Filled.ContentPaste,
                contentDescription = "Paste",
                modifier = Modifier
                    .size(40.dp)
                    .clickable {
                        // A null clipboard ends the click without changes. AnnotatedString is a
                        // CharSequence, so the digit check walks its characters directly.
                        val clipboardText = clipboardManager.getText() ?: return@clickable
                        clipboardText.forEach { char ->
                            if (!char.isDigit()) {
                                return@clickable
                            }
                        }

                        // Over-long clipboard text is rejected as a whole, not truncated.
                        // "1234567" leaves the current code untouched. Empty clipboard text passes
                        // both checks and clears the code.
                        if (clipboardText.length > 6) return@clickable

                        setCode(clipboardText.text)
                        // Clearing focus after a paste takes focus off the field and ends its
                        // editing session.
                        focusManager.clearFocus()
                    },
                tint = Color.White
            )
        }

        // This weighted spacer takes all remaining column height, pushing the confirm button to
        // the bottom of the screen.
        Spacer(Modifier.weight(1f))

        // Typing and pasting both cap input at 6 digits, so the button is enabled only when the
        // code is exactly 6 digits long and no code is being checked.
        ButtonWithLoader(
            text = MR.strings.confirm_screen_btn.resourceId,
            disabled = code.length != 6 || isLoading,
            onClick = onClickConfirmCode,
            loading = isLoading
        )

        // Keeps a fixed 21 dp gap between the button and the bottom edge.
        VerticalSpacer(21.dp)

    }
}
