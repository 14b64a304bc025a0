/*
 * Callback that moves one level up by calling navigateUp on its NavController.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class NavigateUpFromBuildings(private val navController: NavController) : () -> Unit {
    override operator fun invoke() {
        navController.navigateUp()
    }
}
