/*
 * Creates modes through the service and keeps a Compose state flag set to true while that save
 * call runs.
 */
package com.tech.gpo.home.android.navigation.modes

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService

class ModeCreateViewModel(
    private val modeService: ModeService,
    private val profileService: ProfileService
) : ViewModel() {
    val modeSaveInProgress = mutableStateOf(false)

    suspend fun createMode(mode: EditMode): Boolean = try {
        modeSaveInProgress.value = true
        modeService.createMode(mode)
    } finally {
        // Because this runs in finally, the flag clears even when createMode throws or the
        // coroutine is cancelled.
        modeSaveInProgress.value = false
    }

    fun canEditMode(editMode: EditMode) = profileService.canEditMode(editMode)
}
