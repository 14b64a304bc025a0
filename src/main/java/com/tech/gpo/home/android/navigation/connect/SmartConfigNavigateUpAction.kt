/*
 * Wraps a navigation controller as a no-argument action that navigates up one level.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

internal class SmartConfigNavigateUpAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
