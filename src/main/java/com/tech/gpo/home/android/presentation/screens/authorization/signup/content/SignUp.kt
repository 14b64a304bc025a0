/*
 * Draws a stateless sign-up form, where the caller owns every value and receives each edit through
 * the matching setter. One SignUpError value drives which fields are highlighted and which message
 * is shown under them. The sign-up button stays disabled until the EULA checkbox is ticked. The
 * preview renders only the application theme.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signup.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.BaseTextField
import com.tech.gpo.home.android.presentation.components.ButtonWithLoader
import com.tech.gpo.home.android.presentation.components.EmailField
import com.tech.gpo.home.android.presentation.components.PasswordField
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.clickableWithoutIndication
import com.tech.gpo.home.android.presentation.components.drawWithUnderline
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.service.SignUpError

@Composable
fun SignUpBox(
    name: String,
    setName: (String) -> Unit,
    email: String,
    setEmail: (String) -> Unit,
    password: String,
    setPassword: (String) -> Unit,
    error: SignUpError,
    confirmPassword: String,
    setConfirmPassword: (String) -> Unit,
    eulaAccepted: Boolean,
    setEulaAccepted: (Boolean) -> Unit,
    onClickSignUp: () -> Unit,
    onClickEula: () -> Unit
) {
    // One modifier is shared by all four input fields, so they get the same full width and 9dp
    // vertical padding, and a change here restyles all of them.
    val fieldModifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 9.dp)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The name field turns red only for EmptyName. Any other error leaves it in its normal
        // style.
        BaseTextField(
            value = name,
            onValueChange = setName,
            modifier = fieldModifier,
            label = stringMResource(MR.strings.name),
            isError = error == SignUpError.EmptyName
        )

        EmailField(
            value = email,
            onValueChange = setEmail,
            modifier = fieldModifier,
            label = stringMResource(MR.strings.email),
            isError = error == SignUpError.EmptyEmail
        )

        // Three errors mark this field. PasswordsDontMatch also marks the confirm field below, so
        // a mismatch turns both password fields red at once.
        PasswordField(
            value = password,
            onValueChange = setPassword,
            modifier = fieldModifier,
            label = stringMResource(MR.strings.password),
            isError = error in listOf(
                SignUpError.EmptyPassword,
                SignUpError.PasswordTooShort,
                SignUpError.PasswordsDontMatch
            )
        )

        // The confirm field is marked only on a mismatch. This composable has no separate error
        // that points at this field alone.
        PasswordField(
            value = confirmPassword,
            onValueChange = setConfirmPassword,
            modifier = fieldModifier,
            label = stringMResource(MR.strings.confirm_password),
            isError = error == SignUpError.PasswordsDontMatch
        )

        // The message is composed for whatever error is passed in, so every SignUpError value must
        // carry a description resource. The 250dp width wraps long messages instead of stretching
        // the column.
        Text(
            text = stringMResource(error.description),
            modifier = Modifier
                .align(Alignment.Start)
                .width(250.dp),
            color = Color.Red,
        )

        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checked state comes from the caller. A tap only reports the new value through
            // setEulaAccepted, and the box changes once the caller passes the updated eulaAccepted
            // back.
            Checkbox(
                checked = eulaAccepted,
                onCheckedChange = setEulaAccepted,
                modifier = Modifier.size(50.dp)
            )
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The underlined text is a separate click target that calls onClickEula without a
                // ripple. Tapping it does not toggle the checkbox.
                Text(
                    text = stringMResource(MR.strings.eula_confirm),
                    modifier = Modifier
                        .drawWithUnderline(MaterialTheme.colors.primary, 3.dp)
                        .clickableWithoutIndication(onClick = onClickEula),
                    color = MaterialTheme.colors.primary
                )
            }
        }
        VerticalSpacer(height = 48.dp)
        // The button is enabled only while eulaAccepted is true. The field values are not checked
        // here, so any validation is left to whoever handles onClickSignUp.
        ButtonWithLoader(
            text = MR.strings.sign_up.resourceId,
            disabled = !eulaAccepted,
            onClick = onClickSignUp
        )
    }
}

@Preview
@Composable
private fun Preview() {
    ApplicationTheme {

    }
}
