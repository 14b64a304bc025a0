/*
 * Keeps one composable lambda that draws SignUpScreen with its own text and checkbox state, so
 * typing updates the screen without any outer owner. Each remembered mutableStateOf is split into
 * its value and setter, and these are handed to SignUpScreen as the matching value and set
 * parameters. Because of remember, the entries survive recomposition but reset when the lambda
 * leaves composition.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signup

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tech.gpo.home.android.presentation.ui.theme.globalHorizontalPadding
import com.tech.gpo.home.service.SignUpError

/**
 * As an object, the lambda stored here is built once and the same instance is reused by every
 * caller.
 */
internal object ComposableSingletons {
    // Sign-up screen backed by local state, with no error and no-op callbacks.
    internal val `lambda-1`: @Composable () -> Unit = {
        val (email, onEmailChange) = remember { mutableStateOf("") }
        val (password, onPasswordChange) = remember { mutableStateOf("") }
        val (confirmPassword, onConfirmPasswordChange) = remember { mutableStateOf("") }
        val (nickname, onNicknameChange) = remember { mutableStateOf("") }
        val (agree, onAgreeChange) = remember { mutableStateOf(false) }
        SignUpScreen(
            email = email,
            setEmail = onEmailChange,
            password = password,
            setPassword = onPasswordChange,
            confirmPassword = confirmPassword,
            setConfirmPassword = onConfirmPasswordChange,
            name = nickname,
            setName = onNicknameChange,
            eulaAccepted = agree,
            setEulaAccepted = onAgreeChange,
            error = SignUpError.None,
            onClickSignUp = {},
            onClickAppleId = {},
            onClickFacebook = {},
            onClickEula = {},
            onClickGoogle = {},
            onClickBack = {},
            modifier = Modifier.padding(horizontal = globalHorizontalPadding),
        )
    }
}
