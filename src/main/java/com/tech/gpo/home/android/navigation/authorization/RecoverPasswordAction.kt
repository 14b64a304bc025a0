/*
 * Callable action that launches the password-recovery request in the given coroutine scope and
 * opens the confirmation-code screen only when the request succeeds.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.authorization.recovery.AccountRecoveryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RecoverPasswordAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: AccountRecoveryViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once; if the scope is cancelled first, the request and the navigation
        // are cancelled too.
        coroutineScope.launch {
            val requestSuccess = viewModel.recoverPassword()
            if (requestSuccess) {
                navController.navigateToConfirmationCode()
            }
        }
    }
}
