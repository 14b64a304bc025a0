/*
 * Builds the profile part of the navigation graph. Each destination gets its view model from Koin,
 * collects its state and passes a screen callbacks wrapped in small action objects. The
 * NavController extensions below move between these routes; clearAndNavigateToResetPassword must
 * clear to home before it pushes the reset route carrying the code. The image helpers turn a
 * picked content Uri into JPEG bytes for upload, and stored photo bytes back into a Bitmap.
 */
package com.tech.gpo.home.android.navigation.profile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.tech.gpo.home.android.navigation.Routes
import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome
import com.tech.gpo.home.android.navigation.codeArg
import com.tech.gpo.home.android.navigation.routeToCode
import com.tech.gpo.home.android.presentation.screens.authorization.registration.completion.RegistrationCompletionScreen
import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import com.tech.gpo.home.android.presentation.screens.main.profile.ProfileScreen
import com.tech.gpo.home.android.presentation.screens.main.profile.ProfileViewModel
import com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile.EditProfileScreen
import com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile.EditProfileViewModel
import com.tech.gpo.home.android.presentation.screens.setting.about.AboutAppScreen
import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordScreen
import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import com.tech.gpo.home.android.presentation.screens.setting.change.password.ResetPasswordScreen
import java.io.ByteArrayOutputStream
import org.koin.androidx.compose.koinViewModel

/**
 * Registers the profile, its editing and password screens, about-app and the guest account's
 * registration completion.
 */
fun NavGraphBuilder.addProfileGraph(
    navController: NavController,
    globalModifier: Modifier = Modifier
) {
    // Profile overview: avatar, name, completion state, and links to edit, about, EULA and
    // sign-out.
    composable(route = Routes.Profile.route) {
        // koinViewModel takes the view model store owner from the composition, which here is the
        // back stack entry.
        val viewModel = koinViewModel<ProfileViewModel>()
        val coroutineScope = rememberCoroutineScope()
        // profile is null until it loads, so the name shows as empty and isCompletedUser as false.
        val profile by viewModel.profile.collectAsState()

        // The name joins only the non-null parts. First name "Ann" with a null last name gives
        // "Ann"; both null give "". The avatar is decoded again only when profile changes.
        ProfileScreen(
            avatar = remember(profile) { profile?.photo?.toBitmap() },
            fullUserName = listOfNotNull(profile?.firstName, profile?.lastName).joinToString(" "),
            isCompletedUser = profile?.completed ?: false,
            onClickCompleteRegistration = NavigateToRegistrationCompletionAction(navController)::invoke,
            onClickAboutApp = NavigateToAboutAppAction(navController)::invoke,
            onClickHome = NavigateBackToHomeAction(navController)::invoke,
            onClickEula = NavigateToEulaAction(navController)::invoke,
            onClickSignOut = SignOutAction(coroutineScope, viewModel)::invoke,
            onClickEdit = NavigateToEditProfileAction(navController)::invoke,
            modifier = globalModifier
        )
    }

    // Edit screen. Field edits stay local until save, and a picked image is previewed before
    // upload.
    composable(route = Routes.EditProfile.route) {
        val viewModel = koinViewModel<EditProfileViewModel>()
        val context = LocalContext.current
        val profile by viewModel.profile.collectAsState()
        // The fields start from the stored profile; a changed first or last name enables saving.
        val (firstName, setFirstName) = remember(profile) { mutableStateOf(profile?.firstName.orEmpty()) }
        val (lastName, setLastName) = remember(profile) { mutableStateOf(profile?.lastName.orEmpty()) }
        val (email, setEmail) = remember(profile) { mutableStateOf(profile?.email.orEmpty()) }
        val (phone, setPhone) = remember(profile) { mutableStateOf(profile?.phone.orEmpty()) }
        // A field is compared to the stored value with null read as "". A stored null first name
        // and an empty field therefore count as unchanged.
        val isFirstNameChanged = firstName != profile?.firstName.orEmpty()
        val isLastNameChanged = lastName != profile?.lastName.orEmpty()
        // A picked image replaces the stored avatar on screen until it is saved.
        val imageUriState = remember { mutableStateOf(Uri.EMPTY) }
        // A 1x1 placeholder keeps the state non-null before any pick. It is never shown, because
        // isAvatarChangedState starts false.
        val bitmapState = remember { mutableStateOf(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) }
        val isAvatarChangedState = remember { mutableStateOf(false) }
        // Decoding is keyed on profile; if the bytes cannot be decoded the avatar is null.
        val storedAvatar = remember(profile) { profile?.photo?.toBitmap() }
        // GetContent opens the system content picker; its result goes to ProfileImagePickedAction.
        val launcher = rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(),
            ProfileImagePickedAction(imageUriState, context, bitmapState, isAvatarChangedState)::invoke,
        )

        // Save stays disabled unless a name or the avatar changed. For example, editing only the
        // phone leaves disabledSaveButton true, so email and phone edits alone cannot be saved.
        EditProfileScreen(
            editProfileFieldsParams = EditProfileFieldsParamsImpl(
                firstName, setFirstName, lastName, setLastName, email, setEmail, phone, setPhone,
            ),
            avatar = if (isAvatarChangedState.value) bitmapState.value else storedAvatar,
            onClickHome = NavigateBackToHomeFromEditAction(navController)::invoke,
            disabledSaveButton = !(isFirstNameChanged || isLastNameChanged || isAvatarChangedState.value),
            onUpdateAvatar = PickImageAction(launcher)::invoke,
            onClickDeleteAccount = DeleteAccountAction(viewModel)::invoke,
            onClickChangePassword = NavigateToChangePasswordAction(navController)::invoke,
            onClickProfile = NavigateBackToProfileAction(navController)::invoke,
            onClickBack = NavigateUpAction(navController)::invoke,
            onClickSave = SaveProfileChangesAction(
                isFirstNameChanged, isLastNameChanged, viewModel, firstName, lastName, email,
                isAvatarChangedState, imageUriState, context,
            )::invoke,
            modifier = globalModifier
        )
    }

    // Change-password screen for a signed-in user, which needs the current password.
    composable(route = Routes.ChangePassword.route) {
        val viewModel = koinViewModel<ChangePasswordViewModel>()
        val coroutineScope = rememberCoroutineScope()

        // The field values and error are read directly from the view model.
        ChangePasswordScreen(
            password = viewModel.password,
            setPassword = ChangePasswordSetPasswordReference(viewModel)::invoke,
            newPassword = viewModel.newPassword,
            setNewPassword = ChangePasswordSetNewPasswordReference(viewModel)::invoke,
            confirmNewPassword = viewModel.confirmNewPassword,
            setConfirmNewPassword = ChangePasswordSetConfirmNewPasswordReference(viewModel)::invoke,
            error = viewModel.error,
            onClickBack = ChangePasswordNavigateUpReference(navController)::invoke,
            onClickSave = ChangePasswordChangeLauncher(coroutineScope, viewModel, navController),
            onClickHome = ChangePasswordNavigateBackToHomeReference(navController)::invoke,
            onClickProfile = ChangePasswordNavigateBackToProfileReference(navController)::invoke,
            modifier = globalModifier
        )
    }

    // Reached from code entry after a password reset code is confirmed; the code travels in the
    // route.
    composable(route = Routes.ResetPassword.route, arguments = Routes.codeNavArgument) { entry ->
        val viewModel = koinViewModel<ChangePasswordViewModel>()
        // rememberCoroutineScope is cancelled when this destination leaves composition, which also
        // cancels a save still running in it.
        val coroutineScope = rememberCoroutineScope()

        // Unlike change password, there is no current-password field; the code from the route is
        // passed to the save launcher.
        ResetPasswordScreen(
            newPassword = viewModel.newPassword,
            setNewPassword = ResetPasswordSetNewPasswordReference(viewModel)::invoke,
            confirmNewPassword = viewModel.confirmNewPassword,
            setConfirmNewPassword = ResetPasswordSetConfirmNewPasswordReference(viewModel)::invoke,
            error = viewModel.error,
            onClickBack = ResetPasswordNavigateUpReference(navController)::invoke,
            onClickSave = ResetPasswordResetLauncher(coroutineScope, viewModel, entry.codeArg, LocalContext.current, navController),
            onClickHome = ResetPasswordNavigateBackToHomeReference(navController)::invoke,
            onClickProfile = ProfileNavigateBackFunction(navController),
            modifier = globalModifier
        )
    }

    // Static about-app page with only a back action.
    composable(route = Routes.AboutApp.route) {
        AboutAppScreen(onClickBack = ProfileNavigateUpFunction(navController), modifier = globalModifier)
    }

    // A guest account becomes a full one here; the e-mail code entry follows.
    composable(route = Routes.RegistrationCompletion.route) {
        // Reuses the sign-up view model for the completion form.
        val viewModel = koinViewModel<SignUpViewModel>()
        val coroutineScope = rememberCoroutineScope()

        // The EULA flag is set through a reference to the view model's eulaAccepted property.
        RegistrationCompletionScreen(
            name = viewModel.name,
            setName = SetSignUpNameAction(viewModel)::invoke,
            email = viewModel.email,
            setEmail = SetSignUpEmailAction(viewModel)::invoke,
            password = viewModel.password,
            setPassword = SetSignUpPasswordAction(viewModel)::invoke,
            confirmPassword = viewModel.confirmPassword,
            setConfirmPassword = SetSignUpConfirmPasswordAction(viewModel)::invoke,
            eulaAccepted = viewModel.eulaAccepted,
            setEulaAccepted = SetBooleanPropertyAction(viewModel::eulaAccepted)::invoke,
            error = viewModel.error,
            onClickSignUp = SignUpCompleteRegistrationLauncher(coroutineScope, viewModel, navController),
            onClickEula = SignUpNavigateToEulaReference(navController)::invoke,
            onClickBack = SignUpNavigateUpReference(navController)::invoke,
            modifier = globalModifier
        )
    }
}

/**
 * A plain navigate pushes a new entry, so repeated calls stack several Profile entries.
 */
fun NavController.navigateToProfile() = navigate(Routes.Profile.route)

/**
 * Non-inclusive, so Profile stays on top. If Profile is not on the back stack, nothing is popped.
 */
fun NavController.navigateBackToProfile() {
    popBackStack(Routes.Profile.route, false)
}

fun NavController.navigateToEditProfile() = navigate(Routes.EditProfile.route)

fun NavController.navigateToChangePassword() = navigate(Routes.ChangePassword.route)

fun NavController.navigateToAboutApp() = navigate(Routes.AboutApp.route)

/**
 * The back stack is cleared first, so back cannot return to code entry. Home, where the confirmed
 * code has signed the user in, stays below, so leaving or saving ends there.
 */
fun NavController.clearAndNavigateToResetPassword(code: String) {
    clearAndNavigateToHome()
    navigate(Routes.ResetPassword.routeToCode(code))
}

/**
 * use closes the stream once decoding ends. If no bitmap is decoded, the non-null return type
 * makes the call throw.
 */
fun Context.convertUriToBitmap(uri: Uri): Bitmap =
    contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }

/**
 * Sends the picked image as the JPEG the avatar upload names.
 */
fun MutableState<Uri>.updateProfilePhoto(viewModel: EditProfileViewModel, context: Context) {
    // The stream lives in memory; its bytes are taken only after compression ends.
    val stream = ByteArrayOutputStream()
    // JPEG quality 90 on a scale of 0 to 100.
    context.convertUriToBitmap(value).compress(Bitmap.CompressFormat.JPEG, 90, stream)
    viewModel.updateProfilePhoto(stream.toByteArray())
}

/**
 * decodeByteArray returns null for bytes it cannot decode, including an empty array.
 */
private fun ByteArray.toBitmap(): Bitmap? = BitmapFactory.decodeByteArray(this, 0, size)
