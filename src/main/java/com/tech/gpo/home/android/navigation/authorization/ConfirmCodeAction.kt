/*
 * Suspending action that submits a confirmation code and, only when the request reports success,
 * resynchronises data, restarts websockets and routes by the code's type.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome
import com.tech.gpo.home.android.navigation.profile.clearAndNavigateToResetPassword
import com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation.CodeConfirmationViewModel
import com.tech.gpo.home.service.CodeType

internal class ConfirmCodeAction(
    private val viewModel: CodeConfirmationViewModel,
    private val code: String,
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) {

    suspend operator fun invoke() {
        val requestSuccess = viewModel.confirmCode(code)
        // A failed request leaves the main view model and the back stack untouched.
        if (!requestSuccess) return

        mainViewModel.synchroniseData()
        mainViewModel.restartWebsockets()

        // Creation and activation codes clear the stack and go home; a reset code passes the same
        // code on to the reset-password screen; any other type stays on the current screen.
        when (viewModel.codeType) {
            CodeType.END_USER_CREATION,
            CodeType.VIRTUAL_USER_ACTIVATION -> navController.clearAndNavigateToHome()
            CodeType.PASSWORD_RESET -> navController.clearAndNavigateToResetPassword(code)
            else -> {}
        }
    }
}
