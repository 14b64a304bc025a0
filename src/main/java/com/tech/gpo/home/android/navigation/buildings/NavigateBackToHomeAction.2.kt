package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.navigateBackToHome

/**
 * Wraps home navigation as a () -> Unit so screens need no NavController.
 */
internal class NavigateBackToHomeAction(private val navController: NavController) : () -> Unit {
    override operator fun invoke() {
        navController.navigateBackToHome()
    }
}
