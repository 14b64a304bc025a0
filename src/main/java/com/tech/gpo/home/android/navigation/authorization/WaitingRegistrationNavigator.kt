package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController

import com.tech.gpo.home.android.navigation.MainViewModel

/**
 * Displays confirmation code screen if user is waiting for registration confirmation.
 */
class WaitingRegistrationNavigator(
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) {
    /**
     * Opens confirmation code screen if needed.
     */
    suspend operator fun invoke() {
        // This is a suspend call, so invoke must run inside a coroutine; when it returns false,
        // nothing happens.
        if (mainViewModel.isWaitingForRegistrationConfirmation()) {
            navController.navigateToConfirmationCode()
        }
    }
}
