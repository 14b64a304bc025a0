/*
 * Callback that opens the profile route through its NavController.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.Routes

internal class NavigateToProfileAction(private val navController: NavController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate(route = Routes.Profile.route) {
            // Avoids stacking a second profile entry when profile is already on top.
            launchSingleTop = true
        }
    }
}
