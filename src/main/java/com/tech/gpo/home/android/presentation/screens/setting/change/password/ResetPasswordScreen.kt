/*
 * Builds a stateless Compose screen for entering and confirming a new password. The caller owns
 * both password strings and the current ChangePasswordError, and passes in setters and click
 * callbacks, so every edit and the save action go back out through those lambdas.
 * ResetPasswordScreen puts a Scaffold around a back-button top bar, a bottom bar and the content.
 * ResetPasswordContent stacks the password box above a save button, and ChangeNewPasswordBox turns
 * the error into which fields are flagged plus a message.
 */
package com.tech.gpo.home.android.presentation.screens.setting.change.password

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.PasswordField
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.presentation.ui.theme.globalHorizontalPadding
import com.tech.gpo.home.service.ChangePasswordError

/**
 * Hands the caller's modifier only to the content column, not to the Scaffold, so it affects the
 * body area and not the bars.
 */
@Composable
fun ResetPasswordScreen(
    newPassword: String,
    setNewPassword: (String) -> Unit,
    confirmNewPassword: String,
    setConfirmNewPassword: (String) -> Unit,
    error: ChangePasswordError,
    onClickBack: () -> Unit,
    onClickSave: () -> Unit,
    onClickHome: () -> Unit,
    onClickProfile: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Makes h4 the default style for any text below that sets no style of its own, including the
    // title in the top bar.
    ProvideTextStyle(value = MaterialTheme.typography.h4) {
        Scaffold(
            topBar = {
                TopBar(
                    {
                        NavigationBackButton(onClickBack)
                    },
                    {
                        Text(text = stringMResource(MR.strings.change_password_title))
                    },
                )
            },
            bottomBar = {
                ChangePasswordBottomBar(
                    onClickHome = onClickHome,
                    onClickProfile = onClickProfile,
                )
            },
            content = { paddingValues ->
                ResetPasswordContent(
                    paddingValues = paddingValues,
                    modifier = modifier,
                    newPassword = newPassword,
                    setNewPassword = setNewPassword,
                    confirmNewPassword = confirmNewPassword,
                    setConfirmNewPassword = setConfirmNewPassword,
                    error = error,
                    onClickSave = onClickSave,
                )
            }
        )
    }
}

/**
 * Is public, so it can also be placed outside this screen, and it draws only from its parameters.
 */
@Composable
fun ChangeNewPasswordBox(
    newPassword: String,
    setNewPassword: (String) -> Unit,
    confirmNewPassword: String,
    setConfirmNewPassword: (String) -> Unit,
    error: ChangePasswordError
) {
    // Both fields share one modifier, so they get the same full width and 9dp of vertical spacing.
    val modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 9.dp)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Flags the new-password field for empty, too-short and mismatch errors, so a mismatch
        // highlights both fields at once.
        PasswordField(
            newPassword,
            setNewPassword,
            modifier,
            stringMResource(MR.strings.change_password_new_password),
            listOf(
                ChangePasswordError.EmptyNewPassword,
                ChangePasswordError.NewPasswordTooShort,
                ChangePasswordError.PasswordsDontMatch,
            ).contains(error),
        )
        // Flags the confirm field only on a mismatch, because the length checks apply to the first
        // field.
        PasswordField(
            confirmNewPassword,
            setConfirmNewPassword,
            modifier,
            stringMResource(MR.strings.change_password_repeat_password),
            error == ChangePasswordError.PasswordsDontMatch,
        )

        // Always composed, even when no field is flagged, so what appears depends entirely on the
        // description resource of the current error.
        Text(
            text = stringMResource(error.description),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 16.dp),
            color = Color.Red,
        )
    }
}

@Composable
private fun ResetPasswordContent(
    paddingValues: PaddingValues,
    newPassword: String,
    setNewPassword: (String) -> Unit,
    confirmNewPassword: String,
    setConfirmNewPassword: (String) -> Unit,
    error: ChangePasswordError,
    onClickSave: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Draws the background before the Scaffold padding is applied, so it fills the area behind
    // that padding too. The content itself stays clear of the bars and gets the global side
    // margin.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.customColors.mainBackground)
            .padding(paddingValues)
            .padding(horizontal = globalHorizontalPadding),
    ) {
        ChangeNewPasswordBox(
            newPassword = newPassword,
            setNewPassword = setNewPassword,
            confirmNewPassword = confirmNewPassword,
            setConfirmNewPassword = setConfirmNewPassword,
            error = error,
        )
        // Takes all height left in the full-size column, which pushes the save button to the
        // bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        // Passes a raw resource id rather than a resolved string, unlike the labels above.
        MainButton(text = MR.strings.save.resourceId, onClick = onClickSave)
    }
}
