/*
 * Draws a sign-up screen that holds no state of its own: the field values, the EULA flag and the
 * error come in as parameters, and each edit or click goes back out through the given callbacks,
 * so the caller owns and updates the state. Inside the authorization theme, a top row holds the
 * back button. A full-size column shows the title and the SignUpBox form, which gets the field
 * values, setters, error and sign-up and EULA handlers unchanged.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signup

import android.content.res.Configuration.UI_MODE_NIGHT_YES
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
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.screens.authorization.AuthorizationTheme
import com.tech.gpo.home.android.presentation.screens.authorization.signup.content.SignUpBox
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.service.SignUpError

/**
 * The caller's modifier is applied only to the main column, not to the back-button row.
 */
@Composable
fun SignUpScreen(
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
    onClickAppleId: () -> Unit,
    onClickFacebook: () -> Unit,
    onClickGoogle: () -> Unit,
    modifier: Modifier = Modifier
) {

    AuthorizationTheme {

        // Built from a fresh Modifier rather than the caller's one, so the back row always fills
        // the width with 20dp padding whatever the caller passes.
        val rowModifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)

        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            NavigationBackButton(onClickBack)
        }

        // SpaceEvenly, over the full height, leaves equal gaps above the title, between the title
        // and the form, and below the form.
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A fixed white color is used instead of a theme color, so the title looks the same in
            // light and dark mode.
            Text(
                text = stringMResource(MR.strings.sign_up_title),
                style = MaterialTheme.typography.h1,
                color = Color.White,
                textAlign = TextAlign.Center
            )
            SignUpBox(
                name = name,
                setName = setName,
                email = email,
                setEmail = setEmail,
                password = password,
                setPassword = setPassword,
                error = error,
                confirmPassword = confirmPassword,
                setConfirmPassword = setConfirmPassword,
                eulaAccepted = eulaAccepted,
                setEulaAccepted = setEulaAccepted,
                onClickSignUp = onClickSignUp,
                onClickEula = onClickEula
            )
        }
    }
}

/**
 * Registers two IDE previews, the second with night UI mode, both wrapped in ApplicationTheme.
 */
@Composable
@Preview(name = "Light mode")
@Preview(name = "Dark mode", uiMode = UI_MODE_NIGHT_YES)
private fun Preview() = ApplicationTheme {
}
