/*
 * No-argument callback that calls navigateUp on its NavController, like the other up actions here.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class NavigateUpFromCreateBuilding(private val navController: NavController) : () -> Unit {
    override operator fun invoke() {
        navController.navigateUp()
    }
}
