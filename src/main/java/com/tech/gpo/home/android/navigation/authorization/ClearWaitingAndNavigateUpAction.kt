/*
 * Callable action that clears the waiting-for-registration-confirmation state, then navigates up
 * one destination.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.MainViewModel
import kotlinx.coroutines.runBlocking

internal class ClearWaitingAndNavigateUpAction(
    private val navController: NavController,
    private val mainViewModel: MainViewModel
) : () -> Unit {
    override fun invoke() {
        // runBlocking holds the calling thread until the suspend call returns, so the state is
        // cleared before navigateUp runs.
        runBlocking { mainViewModel.clearWaitingForRegistrationConfirmation() }
        navController.navigateUp()
    }
}
