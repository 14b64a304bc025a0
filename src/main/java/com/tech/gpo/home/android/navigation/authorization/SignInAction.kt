/*
 * Wraps sign in as a no-argument callback: each call launches a coroutine in the given scope and
 * hands the view model's sign-in work to signInAndNavigateHome.
 */
package com.tech.gpo.home.android.navigation.authorization

import androidx.navigation.NavController

import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.signin.SignInViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Performs sign in and navigates to home screen on success.
 */
class SignInAction(
    private val coroutineScope: CoroutineScope,
    private val viewModel: SignInViewModel,
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) : () -> Unit {

    /**
     * Performs actual sign in.
     */
    override fun invoke() {
        coroutineScope.launch {
            val loadingState = viewModel.loadingState

            // signIn is passed by reference, not called here; the helper decides when it runs.
            signInAndNavigateHome(loadingState, viewModel::signIn, mainViewModel, navController)
        }
    }
}
