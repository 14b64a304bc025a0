/*
 * An edit-profile screen in Jetpack Compose that keeps almost no state of its own: field values,
 * the avatar, the save-disabled flag and every action come from the caller. Text edits leave
 * through the change callbacks in EditProfileFieldsParams, and the caller is expected to feed the
 * new values back in. EditProfileScreen wraps the content in a Scaffold with a back button on top
 * and a bottom bar marked as Profile. The content is a centred column: avatar, name and email
 * fields, a change-password link, Save and Delete account. The only local state is whether the
 * delete confirmation dialog is showing.
 */
package com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.BaseTextField
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.NavigationOptionWithBorder
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.dialog.ConfirmDialog
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.screens.main.profile.content.UserPhoto
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors

@Suppress("ktlint:standard:function-naming")
@Composable
fun EditProfileScreen(
    editProfileFieldsParams: EditProfileFieldsParams,
    avatar: Bitmap?,
    onClickHome: () -> Unit,
    disabledSaveButton: Boolean,
    onUpdateAvatar: () -> Unit,
    onClickDeleteAccount: () -> Unit,
    onClickChangePassword: () -> Unit,
    onClickProfile: () -> Unit,
    onClickBack: () -> Unit,
    onClickSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Sets h4 as the default text style for everything in the Scaffold, unless a component sets
    // its own style.
    ProvideTextStyle(MaterialTheme.typography.h4) {
        // Read once during composition and kept so that the Save click handler can clear focus
        // later.
        val focusManager = LocalFocusManager.current

        // The TopBar's second slot gets an empty lambda, so only the back button appears in it.
        Scaffold(
            topBar = { TopBar({ NavigationBackButton(onClickBack) }, {}) },
            bottomBar = {
                NavigationBottomBar(
                    onClickHome = onClickHome,
                    onClickProfile = onClickProfile,
                    activeScreen = BottomBarActiveScreen.Profile,
                )
            },
            content = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.customColors.mainBackground),
            ) {
                // The caller's modifier is applied here, not to the background Box. padding(it) is
                // the Scaffold's inner padding, and it keeps the column clear of the top and
                // bottom bars.
                Column(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(it),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // remember keeps the flag across recompositions but not across a configuration
                    // change. Confirming does not reset it, so after confirming, the dialog stays
                    // up until it is dismissed or leaves composition.
                    var openConfirmDeleteAccountDialog by remember { mutableStateOf(false) }
                    if (openConfirmDeleteAccountDialog) {
                        ConfirmDialog(
                            title = MR.strings.account_deletion_confirmation.resourceId,
                            description = MR.strings.account_deletion_description.resourceId,
                            actionButtonText = MR.strings.delete.resourceId,
                            onClickConfirm = { onClickDeleteAccount() },
                            onDismiss = {
                                openConfirmDeleteAccountDialog = false
                            },
                        )
                    }
                    EditAvatarBox(avatar, onUpdateAvatar)
                    EditProfileFields(editProfileFieldsParams)
                    NavigationOptionWithBorder(
                        drawable = Drawable.EulaIcon,
                        description = MR.strings.settings_change_password.resourceId,
                        onClick = onClickChangePassword,
                    )
                    MainButton(
                        MR.strings.save.resourceId,
                        disabled = disabledSaveButton,
                    ) {
                        // Clears focus from the text field being edited before the save callback
                        // runs.
                        focusManager.clearFocus()
                        onClickSave()
                    }
                    MainButton(MR.strings.delete_account.resourceId) {
                        // This button never deletes anything itself. onClickDeleteAccount runs
                        // only from the dialog's onClickConfirm.
                        openConfirmDeleteAccountDialog = true
                    }
                }
            }
        })
    }
}

/**
 * Puts the avatar alone in a full-width row so it is centred horizontally. UserPhoto gets
 * onUpdateAvatar for updating the picture.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun EditAvatarBox(avatar: Bitmap?, onUpdateAvatar: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        UserPhoto(avatar, onUpdateAvatar = onUpdateAvatar)
    }
}

/**
 * The one default modifier, full width with 8dp padding, is passed to all three fields, so a
 * caller's modifier changes them all alike.
 */
@Suppress("ktlint:standard:function-naming")
@Composable
fun EditProfileFields(
    editProfileFieldsParams: EditProfileFieldsParams,
    modifier: Modifier = Modifier.fillMaxWidth().padding(8.dp),
) {
    BaseTextField(
        editProfileFieldsParams.firstName,
        editProfileFieldsParams.onChangeFirstName,
        modifier,
        label = stringMResource(MR.strings.name),
    )
    BaseTextField(
        editProfileFieldsParams.lastName,
        editProfileFieldsParams.onChangeLastName,
        modifier,
        label = stringMResource(MR.strings.lastname),
    )
    // The positional false goes to BaseTextField's fourth parameter, which the first two fields
    // leave at its default, so this field differs from them in that setting.
    BaseTextField(
        editProfileFieldsParams.email,
        editProfileFieldsParams.onChangeEmail,
        modifier,
        false,
        stringMResource(MR.strings.email),
    )
}
