package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController

/**
 * Opens account recovery screen.
 */
class AccountRecoveryNavigator(
    private val navController: NavController
) : () -> Unit {
    /**
     * Navigates from current screen to account recovery screen.
     */
    override fun invoke() {
        // Uses the controller given at construction; nothing is kept between calls.
        navController.navigateToAccountRecovery()
    }
}
