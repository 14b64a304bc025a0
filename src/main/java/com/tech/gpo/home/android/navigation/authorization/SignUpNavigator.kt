package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController

/** Opens sign up screen. */
class SignUpNavigator(
    private val navController: NavController
) : () -> Unit {

    /**
     * Navigates from current screen to sign up screen.
     */
    override fun invoke() {
        // Uses the controller given at construction; nothing is kept between calls.
        navController.navigateToSignUp()
    }
}
