/*
 * A zero-argument callback that calls navigateToCreateBuildingInfo on the held controller and
 * needs no building id.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class NavigateToCreateBuildingInfoReference(
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        navController.navigateToCreateBuildingInfo()
    }

}
