/*
 * Exposes the service's profile state and forwards photo, info and account-deletion requests to
 * that service, each in its own coroutine in the view model's scope, so pending work is cancelled
 * when the view model is cleared.
 */
package com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tech.gpo.home.domain.UserProfile
import com.tech.gpo.home.network.api.UpdateProfileDto
import com.tech.gpo.home.service.ProfileService

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class EditProfileViewModel(
    private val profileService: ProfileService
) : ViewModel() {
    /**
     * Same flow object as the service's, not a copy.
     */
    val profile: StateFlow<UserProfile?> = profileService.profile

    fun updateProfilePhoto(newPhoto: ByteArray) = viewModelScope.launch {
        profileService.updateProfilePhoto(newPhoto)
    }

    /**
     * Null arguments go into the DTO unchanged; each method returns the launched Job.
     */
    fun updateProfileInfo(firstName: String?, lastName: String?, email: String?) =
        viewModelScope.launch {
            profileService.updateProfileInfo(
                UpdateProfileDto(
                    firstName = firstName,
                    lastName = lastName,
                    email = email
                )
            )
        }

    fun deleteAccount() = viewModelScope.launch {
        profileService.deleteAccount()
    }
}
