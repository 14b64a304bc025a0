/*
 * Opens the profile route after popping the back stack down to home, which stays in place, so
 * going back from profile lands on home.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.Routes

internal class NavigateToProfile(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Routes.Profile.route) {
            popUpTo(route = Routes.Home.route)
        }
    }
}
