/*
 * Renders the sign-in form: email and password fields, an error line beside a forgot-password
 * link, a sign-in button with a loader, and a sign-up link. SignInBox keeps no state of its own,
 * so the caller owns the field text, loading flag and current SignInError and passes them in with
 * callbacks. The error value drives both the red text and which field is flagged. The preview and
 * the singleton lambda show the form with fixed or locally remembered values.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signin.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.tech.gpo.home.android.presentation.components.PasswordField
import com.tech.gpo.home.android.presentation.components.VerticalSpacer
import com.tech.gpo.home.android.presentation.components.clickableWithoutIndication
import com.tech.gpo.home.android.presentation.components.drawWithUnderline
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.service.SignInError
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Stateless, so the fields only change when the caller feeds setEmail or setPassword results back
 * in as email and password.
 */
@Composable
fun SignInBox(
    email: String,
    setEmail: (String) -> Unit,
    password: String,
    setPassword: (String) -> Unit,
    loading: Boolean,
    error: SignInError,
    onClickSignIn: () -> Unit,
    onClickForgotPassword: () -> Unit,
    onClickSignUp: () -> Unit,
) {
    Column {
        // One modifier value is shared by both fields, so they get the same full width and 9.dp
        // vertical spacing.
        val padding = Modifier
            .fillMaxWidth()
            .padding(vertical = 9.dp)
        // The email field is flagged only for EmptyEmail or InvalidEmail, so a password error
        // leaves it unmarked.
        BaseTextField(
            value = email,
            onValueChange = setEmail,
            modifier = padding,
            label = stringMResource(MR.strings.email),
            isError = listOf(SignInError.EmptyEmail, SignInError.InvalidEmail).contains(error),
        )
        // The password field is flagged only for EmptyPassword or PasswordTooShort, the
        // password-side counterpart of the email check.
        PasswordField(
            value = password,
            onValueChange = setPassword,
            modifier = padding,
            label = stringMResource(MR.strings.password),
            isError = listOf(SignInError.EmptyPassword, SignInError.PasswordTooShort).contains(error),
        )
        // Both texts sit in one full-width Box, aligned to its start and end, rather than in a
        // Row.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Shown for every error value, including None, using that error's description
            // resource; the 250.dp width sets how much room it takes on the start side.
            Text(
                text = stringMResource(error.description),
                color = Color.Red,
                modifier = Modifier.align(Alignment.CenterStart).width(250.dp),
            )
            Text(
                text = stringMResource(MR.strings.forgot_password),
                color = Color.White,
                modifier = Modifier.align(Alignment.CenterEnd).clickableWithoutIndication(onClickForgotPassword),
                style = MaterialTheme.typography.h6,
            )
        }
        VerticalSpacer(24.dp)
        // Takes the raw resource id rather than a resolved string, unlike the labels above.
        ButtonWithLoader(
            text = MR.strings.sign_in.resourceId,
            onClick = onClickSignIn,
            loading = loading,
        )
        VerticalSpacer(21.dp)
        SignUpLabel(onClickSignUp)
    }
}

@Composable
private fun SignUpLabel(onClickSignUp: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringMResource(MR.strings.sign_up),
            color = MaterialTheme.colors.primary,
            modifier = Modifier
                .clickableWithoutIndication(onClickSignUp)
                .drawWithUnderline(color = MaterialTheme.colors.primary, thickness = 3.dp)
        )
    }
}

/**
 * Previews the form with empty fields and EmptyPassword, so the password field shows as flagged
 * with that error's text.
 */
@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
        SignInBox(
            email = "",
            setEmail = {},
            password = "",
            setPassword = {},
            loading = false,
            error = SignInError.EmptyPassword,
            onClickForgotPassword = {},
            onClickSignIn = {},
            onClickSignUp = {}
        )
    }
}

/**
 * Holds a composable lambda that renders the form with working fields backed by its own remembered
 * state.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsSignInKt {
  @JvmField
  val lambda1: @Composable () -> Unit = 
      @Composable {
        // Remembered state survives recomposition, so typed text persists; with it the setters
        // below make the fields editable without any outside owner.
        var login by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        SignInBox(
          email = login,
          setEmail = { login = it },
          password = password,
          setPassword = { password = it },
          loading = false,
          error = SignInError.None,
          onClickSignIn = {},
          onClickSignUp = {},
          onClickForgotPassword = {},
        )
      }
  
}
