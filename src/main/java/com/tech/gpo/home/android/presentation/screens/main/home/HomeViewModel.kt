/*
 * Forwards home-screen actions to the building, authentication and profile services and keeps one
 * mode id in Compose state. Building on/off, manual temperature and mode changes go straight to
 * BuildingControlService, and none of them is stored here. Checks on user completeness,
 * notification timing and token lifetime ask their service again on every call.
 */
package com.tech.gpo.home.android.presentation.screens.main.home

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.utils.getTokenRemainingDays
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.building.BuildingControlService

class HomeViewModel(
    private val buildingControlService: BuildingControlService,
    private val authenticationService: AuthenticationService,
    private val profileService: ProfileService
) : ViewModel() {

    /**
     * Compose int state starting at 1, so composables that read modeId recompose when setModeId
     * writes a new value.
     */
    private val modeIdState = mutableIntStateOf(1)
    val modeId: Int get() = modeIdState.intValue

    fun switchBuildingState(id: Long, stateOn: Boolean) {
        buildingControlService.updateBuildingState(id, stateOn)
    }

    fun changeBuildingManualModeTemperature(buildingId: Long, newTemperature: Float) {
        buildingControlService.updateBuildingManualModeTemperature(buildingId, newTemperature)
    }

    fun setBuildingMode(buildingId: Long, modeId: Int) {
        buildingControlService.updateBuildingMode(buildingId, modeId)
    }

    fun isCompletedUser(): Boolean = profileService.isCompletedUser

    fun canShowNotification(): Boolean = authenticationService.dayHasPassedSinceVirtualUserLogoutNotificationLastShownTime()

    /**
     * Suspends, so callers must launch it from a coroutine.
     */
    suspend fun updateNotificationLastShowTime() {
        authenticationService.updateVirtualUserLogoutNotificationLastShownTime()
    }

    /**
     * Yields null when getAccessToken gives null, without calling getTokenRemainingDays; otherwise
     * returns that helper's result for the token.
     */
    fun calculateTokenRemainingDays() = authenticationService.getAccessToken()?.let { getTokenRemainingDays(it) }

    private fun setModeId(modeId: Int) {
        modeIdState.intValue = modeId
    }
}
