package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.MainViewModel
import kotlinx.coroutines.runBlocking

internal class ClearRegistrationAndNavigateUp(private val navController: NavController, private val mainViewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        // Blocks until the pending registration state is cleared before leaving the screen
        runBlocking { mainViewModel.clearWaitingForRegistrationConfirmation() }
        // If clearing throws, runBlocking rethrows it and this navigation never happens, so the
        // screen stays open.
        navController.navigateUp()
    }
}
