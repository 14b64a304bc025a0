/*
 * A stateless Compose screen for changing a password: the caller passes in the three field texts,
 * the current ChangePasswordError and every action, and edits go back out through the set
 * callbacks, so the caller owns all state. ChangePasswordScreen builds a Scaffold with a
 * back-button top bar and a bottom navigation bar. Its content is a column holding
 * ChangePasswordBox, a flexible spacer and the save button. ChangePasswordBox turns the single
 * error value into the set of fields shown as erroneous, plus a red message below them.
 */
package com.tech.gpo.home.android.presentation.screens.setting.change.password

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.PasswordField
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.presentation.ui.theme.globalHorizontalPadding
import com.tech.gpo.home.service.ChangePasswordError

@Composable
fun ChangePasswordScreen(
  password: String,
  setPassword: (String) -> Unit,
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
  // Every Text inside the Scaffold, including the top bar title, defaults to the h4 style unless
  // it sets its own.
  ProvideTextStyle(MaterialTheme.typography.h4) {
    // The caller's modifier goes to the content, not the Scaffold, and gets the Scaffold's inner
    // paddings added, so the form is not drawn under either bar.
    Scaffold(
      topBar = {
        ChangePasswordTopBar(
          onClickBack = onClickBack,
        )
      },
      bottomBar = {
        ChangePasswordBottomBar(
          onClickHome = onClickHome,
          onClickProfile = onClickProfile,
        )
      },
      content = { paddings ->
        ChangePasswordContent(
          modifier = modifier.padding(paddings),
          password = password,
          setPassword = setPassword,
          newPassword = newPassword,
          setNewPassword = setNewPassword,
          confirmNewPassword = confirmNewPassword,
          setConfirmNewPassword = setConfirmNewPassword,
          error = error,
          onClickSave = onClickSave,
        )
      },
    )
  }
}

@Composable
fun ChangePasswordBox(
  password: String,
  setPassword: (String) -> Unit,
  newPassword: String,
  setNewPassword: (String) -> Unit,
  confirmNewPassword: String,
  setConfirmNewPassword: (String) -> Unit,
  error: ChangePasswordError,
) {
  // One modifier shared by all three fields: each fills the width with 9dp above and below, so
  // neighbouring fields end up 18dp apart.
  val fieldsModifier = Modifier
    .fillMaxWidth()
    .padding(vertical = 9.dp)

  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    // The current-password field is flagged when the old password is empty, too short or wrong.
    PasswordField(
      value = password,
      onValueChange = setPassword,
      modifier = fieldsModifier,
      label = stringMResource(MR.strings.change_password_current_password),
      isError = error in listOf(
        ChangePasswordError.EmptyPassword,
        ChangePasswordError.PasswordTooShort,
        ChangePasswordError.WrongPassword,
      ),
    )
    // PasswordsDontMatch is listed here as well as on the confirm field, so a mismatch marks both
    // the new and the repeated password.
    PasswordField(
      value = newPassword,
      onValueChange = setNewPassword,
      modifier = fieldsModifier,
      label = stringMResource(MR.strings.change_password_new_password),
      isError = error in listOf(
        ChangePasswordError.EmptyNewPassword,
        ChangePasswordError.NewPasswordTooShort,
        ChangePasswordError.PasswordsDontMatch,
        ChangePasswordError.NewPasswordMustNotBeSameAsOld,
      ),
    )
    // The confirm field is flagged only for a mismatch; an empty confirm value has no error of its
    // own here.
    PasswordField(
      value = confirmNewPassword,
      onValueChange = setConfirmNewPassword,
      modifier = fieldsModifier,
      label = stringMResource(MR.strings.change_password_repeat_password),
      isError = error == ChangePasswordError.PasswordsDontMatch,
    )
    // The message is composed for every error value, None included, so its text is whatever
    // resource that value's description points to.
    Text(
      modifier = Modifier
        .align(Alignment.CenterHorizontally)
        .padding(horizontal = 16.dp),
      text = stringMResource(error.description),
      color = Color.Red,
    )
  }
}

/**
 * Android Studio preview of the whole screen inside the app theme.
 */
@Preview
@Composable
private fun Preview() {
  ApplicationTheme {
    ChangePasswordScreenPreviewContent()
  }
}

/**
 * Back button at the start and the localized title in the center.
 */
@Composable
private fun ChangePasswordTopBar(onClickBack: () -> Unit) {
  TopBar(
    startContent = { NavigationBackButton(onClickBack) },
    centerContent = { Text(text = stringMResource(MR.strings.change_password_title)) },
  )
}

/**
 * The Profile tab is shown as active while this screen is open.
 */
@Composable
internal fun ChangePasswordBottomBar(onClickHome: () -> Unit, onClickProfile: () -> Unit) {
  NavigationBottomBar(
    onClickHome = onClickHome,
    onClickProfile = onClickProfile,
    activeScreen = BottomBarActiveScreen.Profile,
  )
}

/**
 * The form fills the screen, with the save button at its bottom.
 */
@Composable
private fun ChangePasswordContent(
  password: String,
  setPassword: (String) -> Unit,
  newPassword: String,
  setNewPassword: (String) -> Unit,
  confirmNewPassword: String,
  setConfirmNewPassword: (String) -> Unit,
  error: ChangePasswordError,
  onClickSave: () -> Unit,
  modifier: Modifier = Modifier,
) {
  Column(
    modifier = modifier
      .fillMaxSize()
      .background(MaterialTheme.customColors.mainBackground)
      .padding(horizontal = globalHorizontalPadding),
  ) {
    ChangePasswordBox(
      password = password,
      setPassword = setPassword,
      newPassword = newPassword,
      setNewPassword = setNewPassword,
      confirmNewPassword = confirmNewPassword,
      setConfirmNewPassword = setConfirmNewPassword,
      error = error,
    )
    // With weight 1f the spacer takes all height left over in the full-size column, pushing the
    // save button to the bottom edge however short the form is.
    Spacer(modifier = Modifier.weight(1f))
    // MainButton is given the raw Android resource id from the shared strings rather than an
    // already resolved string.
    MainButton(text = MR.strings.save.resourceId, onClick = onClickSave)
  }
}

@Composable
private fun ChangePasswordScreenPreviewContent() {
  // Empty fields and ChangePasswordError.None show the form without any field flagged; all
  // callbacks do nothing.
  ChangePasswordScreen(
    password = "",
    setPassword = {},
    newPassword = "",
    setNewPassword = {},
    confirmNewPassword = "",
    setConfirmNewPassword = {},
    error = ChangePasswordError.None,
    onClickBack = {},
    onClickSave = {},
    onClickHome = {},
    onClickProfile = {},
  )
}
