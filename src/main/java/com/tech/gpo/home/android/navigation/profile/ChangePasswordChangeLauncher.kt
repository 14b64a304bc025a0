/*
 * Runs the password change as a no-argument callback: each call launches a coroutine in the given
 * scope, waits for the view model's changePassword result, then chooses the next navigation step
 * from it.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.authorization.clearAndNavigateToAuthorization
import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import com.tech.gpo.home.service.ChangePasswordError
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChangePasswordChangeLauncher(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ChangePasswordViewModel,
    private val navController: NavController,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            // None pops back one screen, and CouldNotReLogin clears the back stack and opens
            // authorization; any other error leaves the user on this screen.
            when (viewModel.changePassword()) {
                ChangePasswordError.None -> navController.navigateUp()
                ChangePasswordError.CouldNotReLogin -> navController.clearAndNavigateToAuthorization()
                else -> {}
            }
        }
    }
}
