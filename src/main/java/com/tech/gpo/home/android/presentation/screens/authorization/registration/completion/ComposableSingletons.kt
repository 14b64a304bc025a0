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

internal object `ComposableSingletons$RegistrationCompletionScreenKt` {
    // Registration completion screen backed by local state and no-op click handlers
    @Suppress("UNCHECKED_CAST")
    internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        95575822, false,
        @Composable {
            // remember keeps each value across recompositions; without it every recomposition
            // would reset the typed text to "". Destructuring a MutableState yields the current
            // value and its setter.
            val (nameText, onNameTextChange) = remember { mutableStateOf("") }
            val (passwordText, onPasswordTextChange) = remember { mutableStateOf("") }
            // The second password field has its own state, separate from the first, and both start
            // empty.
            val (passwordText2, onPasswordTextChange2) = remember { mutableStateOf("") }
            val (mailText, onMailTextChange) = remember { mutableStateOf("") }
            val (showPassword, onShowPasswordChanged) = remember {
                mutableStateOf(
                    false
                )
            }
            // Only the text fields and the password toggle change state here, since signUpError
            // stays SignUpError.None and every click handler does nothing.
            RegistrationCompletionScreen(
                nameText = nameText,
                onNameTextChange = onNameTextChange,
                passwordText = passwordText,
                onPasswordTextChange = onPasswordTextChange,
                passwordText2 = passwordText2,
                onPasswordTextChange2 = onPasswordTextChange2,
                mailText = mailText,
                onMailTextChange = onMailTextChange,
                showPassword = showPassword,
                onShowPasswordChange = onShowPasswordChanged,
                signUpError = SignUpError.None,
                onBackCLick = {},
                onRegistrationCompletionClick = {},
                onToLoginClick = {},
                modifier = Modifier.padding(horizontal = globalHorizontalPadding)
            )
        }
    ) as Function2<Composer, Int, Unit>
}
