/*
 * Offers a class and an extension function that each turn a navigation controller into a
 * navigateUp action.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

internal class NavigateUpAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // The Boolean that navigateUp returns is discarded.
        navController.navigateUp()
    }
}

internal fun NavController.navigateUpAction(): () -> Unit = {
    navigateUp()
}
