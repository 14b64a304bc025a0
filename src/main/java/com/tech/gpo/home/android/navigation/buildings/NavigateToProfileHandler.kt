/*
 * A zero-argument callback that opens the profile route.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.Routes

internal class NavigateToProfileHandler(
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        navController.navigate(route = Routes.Profile.route) {
            // Pops everything above the home destination while keeping home itself, so going back
            // from profile returns to home.
            popUpTo(Routes.Home.route)
        }
    }

}
