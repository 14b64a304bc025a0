/*
 * Wraps sign in without registration as a no-argument callback: each call launches a coroutine in
 * the given scope and passes the view model's loading state and signInWithoutRegistration to
 * signInAndNavigateHome.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController

import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.signin.SignInViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Performs sign in without registration and navigates to the home screen on success.
 */
class SignInWithoutRegistrationAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: SignInViewModel,
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) : () -> Unit {

    /**
     * Performs sign in without registration.
     */
    override fun invoke() {
        // invoke returns at once; the launched work is cancelled if the given scope is cancelled.
        coroutineScope.launch {
            val loadingState = viewModel.loadingState

            signInAndNavigateHome(
                loadingState,
                viewModel::signInWithoutRegistration,
                mainViewModel,
                navController
            )
        }
    }
}
