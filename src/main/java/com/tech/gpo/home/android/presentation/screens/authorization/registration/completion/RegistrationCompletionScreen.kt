/*
 * Renders the final step of sign-up: a back-button row and a column holding a centered title above
 * the shared SignUpBox form, all inside AuthorizationTheme. The composable holds no state of its
 * own. Every field value, the EULA flag and the current SignUpError come from the caller, and
 * every edit or click is sent back through the matching lambda, so the caller must recompose it
 * with updated values.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.registration.completion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.NavigationBackButtonWhite
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.screens.authorization.AuthorizationTheme
import com.tech.gpo.home.android.presentation.screens.authorization.signup.content.SignUpBox
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.service.SignUpError

/**
 * Each value and setter pair is hoisted: typing calls the setter, and the text shown only changes
 * once the caller passes the new value back in.
 */
@Composable
fun RegistrationCompletionScreen(
    name: String,
    setName: (String) -> Unit,
    email: String,
    setEmail: (String) -> Unit,
    password: String,
    setPassword: (String) -> Unit,
    confirmPassword: String,
    setConfirmPassword: (String) -> Unit,
    eulaAccepted: Boolean,
    setEulaAccepted: (Boolean) -> Unit,
    error: SignUpError,
    onClickSignUp: () -> Unit,
    onClickEula: () -> Unit,
    onClickBack: () -> Unit,
    modifier: Modifier = Modifier
) = AuthorizationTheme {
    // The row builds its own Modifier, so the caller's modifier never reaches the back button;
    // only the 20dp padding and full width apply here.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        NavigationBackButtonWhite(onClickBack)
    }
    // The caller's modifier is applied only to this column, before its fill and background.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(color = MaterialTheme.customColors.mainBackground),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringMResource(MR.strings.completion_registration),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h1
        )
        // Arguments are positional, so their order must follow SignUpBox's parameter list, where
        // error sits between password and confirmPassword.
        SignUpBox(
            name,
            setName,
            email,
            setEmail,
            password,
            setPassword,
            error,
            confirmPassword,
            setConfirmPassword,
            eulaAccepted,
            setEulaAccepted,
            onClickSignUp,
            onClickEula
        )
    }
}

@Preview
@Composable
private fun Preview() = ApplicationTheme {
    // Shows the empty initial form with no error and no-op callbacks.
    RegistrationCompletionScreen(
        name = "",
        setName = { },
        email = "",
        setEmail = { },
        password = "",
        setPassword = { },
        confirmPassword = "",
        setConfirmPassword = { },
        eulaAccepted = false,
        setEulaAccepted = { },
        error = SignUpError.None,
        onClickSignUp = {},
        onClickEula = {},
        onClickBack = {}
    )
}
