/*
 * Callable action that calls navigateUp once and discards its Boolean result about the pop.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController

internal class NavigateUpFromRecoveryAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.navigateUp()
    }
}
