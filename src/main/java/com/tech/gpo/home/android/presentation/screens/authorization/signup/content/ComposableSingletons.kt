/*
 * Supplies a fixed composable lambda that shows SignUpBox without a view model, keeping each
 * field's value in remembered local state. Typing into the box updates that state and recomposes
 * it, while error stays SignUpError.None and the EULA and sign-up clicks do nothing.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signup.content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.tech.gpo.home.service.SignUpError

object ComposableSingletonsSignUp {

    object SignUpKt {
        // Sign-up box with locally remembered field state and no-op navigation callbacks
        internal val `lambda-1`: @Composable () -> Unit = {
            val (name, onNameChange) = remember {
                // remember keeps each MutableState across recompositions; destructuring splits it
                // into the current value and a setter that is passed straight to SignUpBox.
                mutableStateOf("")
            }

            val (email, onEmailChange) = remember {
                mutableStateOf("")
            }

            val (password, onPasswordChange) = remember {
                mutableStateOf("")
            }

            val (confirmPassword, onConfirmPasswordChange) = remember {
                mutableStateOf("")
            }

            val (eulaAccepted, onEulaAcceptedChange) = remember {
                mutableStateOf(false)
            }

            SignUpBox(
                name = name,
                setName = onNameChange,
                email = email,
                setEmail = onEmailChange,
                password = password,
                setPassword = onPasswordChange,
                error = SignUpError.None,
                confirmPassword = confirmPassword,
                setConfirmPassword = onConfirmPasswordChange,
                eulaAccepted = eulaAccepted,
                setEulaAccepted = onEulaAcceptedChange,
                onClickEula = {},
                onClickSignUp = {}
            )
        }
    }
}
