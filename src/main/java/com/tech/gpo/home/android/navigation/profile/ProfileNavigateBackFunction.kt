/*
 * Wraps the controller's navigateBackToProfile call as a no-argument function object for use as a
 * callback.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController

class ProfileNavigateBackFunction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigateBackToProfile()
    }
}
