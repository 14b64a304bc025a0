/*
 * Callable action that launches the sign-up request in the given coroutine scope and opens the
 * confirmation-code screen only when the request succeeds.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SignUpAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: SignUpViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once; cancelling the scope before the request finishes also drops the
        // navigation.
        coroutineScope.launch {
            val requestSuccess = viewModel.signUp()
            if (requestSuccess) {
                navController.navigateToConfirmationCode()
            }
        }
    }
}
