/*
 * Callable action that navigates to the EULA destination through the navigation controller.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController

internal class NavigateToEulaAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateToEula()
    }
}
