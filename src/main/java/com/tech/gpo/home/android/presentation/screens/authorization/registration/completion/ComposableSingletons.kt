/*
 * Holds one composable lambda that draws RegistrationCompletionScreen from its own remembered
 * state, so the form can be shown and typed into without outside data. Each field reads a
 * remembered value and writes through its paired setter, which triggers recomposition. The values
 * survive recomposition but reset once the lambda leaves composition.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.registration.completion

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tech.gpo.home.android.presentation.ui.theme.globalHorizontalPadding
import com.tech.gpo.home.service.SignUpError

internal object ComposableSingletonsRegistrationCompletionScreenKt {
    // Registration completion screen backed by local state and no-op click handlers
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        95575822, false,
        @Composable {
            // Destructuring a MutableState gives its current value and a setter. Each field starts
            // as an empty string.
            val (nameText, onNameTextChange) = remember { mutableStateOf("") }
            val (passwordText, onPasswordTextChange) = remember { mutableStateOf("") }
            // This separate value feeds confirmPassword, so it is edited apart from the first
            // password.
            val (passwordText2, onPasswordTextChange2) = remember { mutableStateOf("") }
            val (mailText, onMailTextChange) = remember { mutableStateOf("") }
            // This flag starts false and is passed as eulaAccepted, so the EULA box begins
            // unchecked and only its setter toggles it.
            val (showPassword, onShowPasswordChanged) = remember {
                mutableStateOf(
                    false
                )
            }
            // Only the text fields and the EULA box change state here, since the error stays
            // SignUpError.None and every click handler does nothing.
            RegistrationCompletionScreen(
                name = nameText,
                setName = onNameTextChange,
                password = passwordText,
                setPassword = onPasswordTextChange,
                confirmPassword = passwordText2,
                setConfirmPassword = onPasswordTextChange2,
                email = mailText,
                setEmail = onMailTextChange,
                eulaAccepted = showPassword,
                setEulaAccepted = onShowPasswordChanged,
                error = SignUpError.None,
                onClickBack = {},
                onClickSignUp = {},
                onClickEula = {},
                modifier = Modifier.padding(horizontal = globalHorizontalPadding)
            )
        }
    ) as Function2<Composer, Int, Unit>
}
