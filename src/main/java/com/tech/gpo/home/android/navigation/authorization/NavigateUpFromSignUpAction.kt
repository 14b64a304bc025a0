/*
 * Callable action that steps back one destination with navigateUp, not checking whether it moved.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController

internal class NavigateUpFromSignUpAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
