/*
 * Wraps the navigateToBuildings extension on its NavController as a no-argument callback.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class NavigateToBuildingsAction(private val navController: NavController) : () -> Unit {
    override operator fun invoke() {
        navController.navigateToBuildings()
    }
}
