/*
 * Loads one mode's edit state by id when constructed, saves it back under the same id through the
 * service, and keeps a Compose flag set while saving.
 */
package com.tech.gpo.home.android.navigation.modes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.tech.gpo.home.domain.EditMode
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService

class ModeEditViewModel(
    private val modeId: Int,
    private val modeService: ModeService,
    private val profileService: ProfileService
) : ViewModel() {
    var editMode: EditMode? by mutableStateOf(modeService.getEditModeById(modeId))
    val modeSaveInProgress = mutableStateOf(false)

    suspend fun saveMode(): Boolean {
        return try {
            modeSaveInProgress.value = true
            // A null editMode makes saveMode return false without calling updateMode, and the
            // finally block still clears the flag.
            modeService.updateMode(modeId, editMode ?: return false)
        } finally {
            modeSaveInProgress.value = false
        }
    }

    fun canEditMode(editMode: EditMode) = profileService.canEditMode(editMode)
}
