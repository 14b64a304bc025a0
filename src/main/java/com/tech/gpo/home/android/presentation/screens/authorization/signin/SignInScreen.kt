/*
 * Lays out the sign-in screen as a stateless composable: the caller owns the email, password,
 * error and loading values and receives user actions through the passed lambdas. The screen stacks
 * a logo, the credential box and a login-without-registration entry in one column, and a preview
 * renders it with empty fields and no-op handlers.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.tech.gpo.home.android.presentation.screens.authorization.AuthorizationTheme
import com.tech.gpo.home.android.presentation.screens.authorization.signin.content.GpoLogoWithLabel
import com.tech.gpo.home.android.presentation.screens.authorization.signin.content.LoginWithoutRegistration
import com.tech.gpo.home.android.presentation.screens.authorization.signin.content.SignInBox
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.service.SignInError

/**
 * Email and password are controlled values handed to SignInBox with their setters, so what the
 * fields show depends on the caller passing the updated strings back in.
 */
@Composable
fun SignInScreen(
    email: String,
    setEmail: (String) -> Unit,
    password: String,
    setPassword: (String) -> Unit,
    error: SignInError,
    loading: Boolean,
    onClickSignIn: () -> Unit,
    onClickSignInWithoutRegistration: () -> Unit,
    onClickForgotPassword: () -> Unit,
    onClickSignUp: () -> Unit,
    onClickAppleId: () -> Unit,
    onClickFacebook: () -> Unit,
    onClickGoogle: () -> Unit,
    modifier: Modifier = Modifier
    ) {
    // The screen applies AuthorizationTheme itself, so a theme the caller wraps around it, such as
    // ApplicationTheme in the preview, sits outside this one.
    AuthorizationTheme {

        // The caller's modifier gets fillMaxSize added, and SpaceEvenly splits the spare height
        // into equal gaps above, between and below the three children, which are centred
        // horizontally.
        Column(
            modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.CenterHorizontally
        ) {
            GpoLogoWithLabel()
            SignInBox(
                email = email,
                setEmail = setEmail,
                password = password,
                setPassword = setPassword,
                loading = loading,
                error = error,
                onClickSignIn = onClickSignIn,
                onClickForgotPassword = onClickForgotPassword,
                onClickSignUp = onClickSignUp
            )
            LoginWithoutRegistration(onClickSignInWithoutRegistration)
        }
    }

}

/**
 * Renders the screen with blank fields, no error and loading off; every handler is a no-op, so
 * taps in the preview do nothing.
 */
@Preview
@Composable
private fun Preview() {

    ApplicationTheme {

        SignInScreen(
            email = "",
            setEmail = {},
            password = "",
            setPassword = {},
            loading = false,
            error = SignInError.None,
            onClickSignIn = {},
            onClickSignInWithoutRegistration = {},
            onClickForgotPassword = {},
            onClickSignUp = {},
            onClickAppleId = {},
            onClickFacebook = {},
            onClickGoogle = {}
        )
    }
}
