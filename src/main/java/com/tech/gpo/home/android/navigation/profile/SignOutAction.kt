/*
 * Triggers sign-out on the profile view model from a non-suspending callback by launching a
 * coroutine.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.main.profile.ProfileViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SignOutAction(private val scope: CoroutineScope, private val viewModel: ProfileViewModel) {
    /**
     * invoke returns at once; signOut runs inside a coroutine in the given scope and is cancelled
     * if that scope is.
     */
    operator fun invoke() { scope.launch { viewModel.signOut() } }
}
