/*
 * Finishes sign-up as a no-argument callback: each call launches a coroutine in the given scope
 * that awaits completeRegistration. It moves to the confirmation-code screen only when that call
 * returns true.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.authorization.navigateToConfirmationCode
import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SignUpCompleteRegistrationLauncher(
    private val coroutineScope: CoroutineScope,
    private val viewModel: SignUpViewModel,
    private val navController: NavController,
) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            // A false result leaves the user on the sign-up screen, where the view model holds any
            // error state.
            if (viewModel.completeRegistration()) {
                navController.navigateToConfirmationCode()
            }
        }
    }
}
