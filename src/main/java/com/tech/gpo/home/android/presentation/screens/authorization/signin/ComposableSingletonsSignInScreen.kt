/*
 * Renders SignInScreen from one composable lambda, with the email and password fields tied to
 * remembered local state so typing changes what the screen shows.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signin

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.tech.gpo.home.android.presentation.ui.theme.globalHorizontalPadding
import com.tech.gpo.home.service.SignInError

/**
 * As an object field, the lambda is created once and reused.
 */
object ComposableSingletonsSignInScreenKt {

    // Sign-in screen backed by local state, with every action left as a no-op
    internal val lambda_1: @Composable () -> Unit = @Composable {
        // Destructuring MutableState yields the current value and its setter, and remember keeps
        // it across recompositions; without remember, each recomposition would reset the field to
        // "".
        val (login, setLogin) = remember { mutableStateOf("") }
        // The password state is kept apart from the login state, and it also starts empty.
        val (password, setPassword) = remember { mutableStateOf("") }
        // The error is fixed at None and nothing is loading.
        SignInScreen(
            email = login,
            setEmail = setLogin,
            password = password,
            setPassword = setPassword,
            error = SignInError.None,
            loading = false,
            onClickSignIn = {},
            onClickSignInWithoutRegistration = {},
            onClickForgotPassword = {},
            onClickSignUp = {},
            onClickAppleId = {},
            onClickFacebook = {},
            onClickGoogle = {},
            modifier = Modifier.padding(horizontal = globalHorizontalPadding)
        )
    }
}
