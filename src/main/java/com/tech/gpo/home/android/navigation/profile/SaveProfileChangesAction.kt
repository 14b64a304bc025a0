/*
 * Saves edits from the profile editor. Name and email changes go through updateProfileInfo, and a
 * new avatar goes through the updateProfilePhoto extension on the image Uri state. Each step runs
 * only when its own change check passes, so one invocation can send neither, one or both requests.
 */
package com.tech.gpo.home.android.navigation.profile

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile.EditProfileViewModel

class SaveProfileChangesAction(
    private val isFirstNameChanged: Boolean,
    private val isLastNameChanged: Boolean,
    private val viewModel: EditProfileViewModel,
    private val firstName: String,
    private val lastName: String,
    private val email: String,
    private val isAvatarChangedState: MutableState<Boolean>,
    private val imageUriState: MutableState<Uri>,
    private val context: Context,
) {
    operator fun invoke() {
        // Email is sent along with the names but cannot trigger an update by itself; only a first-
        // or last-name change does.
        if (isFirstNameChanged || isLastNameChanged) {
            viewModel.updateProfileInfo(
                firstName = firstName, lastName = lastName, email = email
            )
        }
        // The avatar flag is read from state at call time, unlike the name flags fixed at
        // construction, so a pick made after this action was built is still saved.
        if (isAvatarChangedState.value) {
            imageUriState.updateProfilePhoto(
                viewModel = viewModel, context = context
            )
        }
    }
}
