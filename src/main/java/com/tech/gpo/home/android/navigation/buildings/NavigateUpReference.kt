/*
 * A zero-argument callback that calls navigateUp on the held controller and ignores whether the
 * navigation succeeded.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class NavigateUpReference(
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        navController.navigateUp()
    }

}
