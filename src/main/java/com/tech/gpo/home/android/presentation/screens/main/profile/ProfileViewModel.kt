/*
 * Exposes the profile state that the profile service holds and forwards sign-out to the sign-out
 * service, keeping no state of its own.
 */
package com.tech.gpo.home.android.presentation.screens.main.profile

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.domain.UserProfile
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.SignOutService
import kotlinx.coroutines.flow.StateFlow

class ProfileViewModel(
    private val profileService: ProfileService,
    private val signOutService: SignOutService,
) : ViewModel() {

    val profile: StateFlow<UserProfile?> = profileService.profile

    /**
     * Suspends until the service's sign-out returns, so callers need a coroutine.
     */
    suspend fun signOut() {
        signOutService.signOut()
    }

}
