/*
 * Opens the profile route with PopUpToHomeOptions, so entries above home are popped before profile
 * is pushed.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.Routes

class NavigateToProfileAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigate(Routes.Profile.route, PopUpToHomeOptions)
    }
}
