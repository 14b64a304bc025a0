/*
 * Exposes the navigateToCreateBuildingInputDetails extension on its NavController as a no-argument
 * callback for screens.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class NavigateToCreateBuildingInputDetailsAction(
    private val navController: NavController,
) : () -> Unit {
    override operator fun invoke() {
        navController.navigateToCreateBuildingInputDetails()
    }
}
