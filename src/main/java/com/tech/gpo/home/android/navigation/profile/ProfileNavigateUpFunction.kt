/*
 * Wraps NavController.navigateUp as a no-argument function object, discarding the Boolean it
 * returns.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController

class ProfileNavigateUpFunction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
