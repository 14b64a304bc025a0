/*
 * Passes the current profile and the user's custom modes straight through from the services as
 * state flows, asks ProfileService for edit permission, and hands deletions to ModeService.
 */
package com.tech.gpo.home.android.presentation.screens.modes.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.UserProfile
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ModeListViewModel(private val profileService: ProfileService, private val modeService: ModeService) :
    ViewModel() {

    val profile: StateFlow<UserProfile?> = profileService.profile
    val allModes: StateFlow<List<Mode>> = modeService.userCustomModes

    fun canEditMode(mode: Mode): Boolean = profileService.canEditMode(mode)

    /**
     * Runs in viewModelScope, so the deletion is cancelled if the ViewModel is cleared; callers
     * can await or cancel the returned Job.
     */
    fun deleteMode(modeId: Int): Job = viewModelScope.launch { modeService.deleteMode(modeId) }
}
