/*
 * Wraps the controller's navigateBackToHome extension as a no-argument callback that holds the
 * controller given at construction.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.navigateBackToHome

internal class NavigateBackToHomeAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigateBackToHome()
    }
}
