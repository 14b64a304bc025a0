/*
 * Runs a password reset with a fixed code as a no-argument callback. Each call launches a
 * coroutine that asks the view model to reset, and only a true result shows a long success toast
 * and pops back one screen.
 */
package com.tech.gpo.home.android.navigation.profile

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavController
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import es.dmoral.toasty.Toasty
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResetPasswordResetLauncher(
    private val coroutineScope: CoroutineScope,
    private val viewModel: ChangePasswordViewModel,
    private val code: String,
    private val context: Context,
    private val navController: NavController,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            // A false result does nothing here, so the user stays on the form.
            if (viewModel.resetPassword(code)) {
                // The message comes from the shared MR string resources through its Android
                // resource id.
                Toasty.success(
                    context,
                    MR.strings.password_changed_successfully.resourceId,
                    Toast.LENGTH_LONG,
                ).show()
                // Navigation comes after the toast so that the message is already queued when the
                // screen closes.
                navController.navigateUp()
            }
        }
    }
}
