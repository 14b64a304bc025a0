/*
 * Renders the profile tab: a scaffold with the bottom navigation bar and a scrollable column
 * holding an optional user header, navigation options and a sign-out button. ProfileScreen owns
 * the scroll state and coroutine scope and passes the scroll state to ProfileScreenContent, so the
 * bottom bar can scroll the same column. ProfileScreenContent keeps the only local state, whether
 * the logout confirmation dialog is open. All other actions are forwarded unchanged to the
 * caller's callbacks.
 */
package com.tech.gpo.home.android.presentation.screens.main.profile

import android.graphics.Bitmap
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.bars.BottomBarActiveScreen
import com.tech.gpo.home.android.presentation.components.bars.NavigationBottomBar
import com.tech.gpo.home.android.presentation.components.dialog.ConfirmDialog
import com.tech.gpo.home.android.presentation.screens.main.profile.content.NavigationOptions
import com.tech.gpo.home.android.presentation.screens.main.profile.content.UserProfile
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import kotlinx.coroutines.launch

@Composable
fun ProfileScreen(
    avatar: Bitmap?,
    fullUserName: String,
    isCompletedUser: Boolean,
    onClickCompleteRegistration: () -> Unit,
    onClickAboutApp: () -> Unit,
    onClickHome: () -> Unit,
    onClickEula: () -> Unit,
    onClickSignOut: () -> Unit,
    onClickEdit: () -> Unit,
    modifier: Modifier = Modifier
) {
    // animateScrollTo is a suspend function, so click handlers need a scope tied to this
    // composition to launch it.
    val coroutineScope = rememberCoroutineScope()
    val state = rememberScrollState()
    // Curried helper: given a scroll offset in pixels (ScrollState works in pixels, not item
    // positions), it returns a click handler that animates there, so scrollTo(0) yields a handler
    // that scrolls back to the top.
    val scrollTo: (Int) -> () -> Unit = { index ->
        {
            coroutineScope.launch {
                state.animateScrollTo(index)
            }
        }
    }

    // The bottom bar marks Profile as active, so tapping Profile again scrolls this screen to the
    // top instead of navigating anywhere.
    Scaffold(
        topBar = {},
        bottomBar = {
            NavigationBottomBar(
                onClickHome = onClickHome,
                onClickProfile = scrollTo(0),
                activeScreen = BottomBarActiveScreen.Profile
            )
        },
        content = { contentPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.customColors.mainBackground),
                contentAlignment = Alignment.TopStart
            ) {
                // The scaffold's content padding is added to the caller's modifier so the content
                // clears the bottom bar, and the shared scroll state ties the column to the bottom
                // bar's scroll-to-top action.
                ProfileScreenContent(
                    avatar = avatar,
                    fullUserName = fullUserName,
                    scrollState = state,
                    isCompletedUser = isCompletedUser,
                    onClickAboutApp = onClickAboutApp,
                    onClickCompleteRegistration = onClickCompleteRegistration,
                    onClickEula = onClickEula,
                    onClickSignOut = onClickSignOut,
                    onClickEdit = onClickEdit,
                    modifier = modifier.padding(contentPadding)
                )
            }
        }
    )
}

@Composable
private fun ProfileScreenContent(
    avatar: Bitmap?,
    fullUserName: String?,
    scrollState: ScrollState,
    isCompletedUser: Boolean,
    onClickAboutApp: () -> Unit,
    onClickCompleteRegistration: () -> Unit,
    onClickEula: () -> Unit,
    onClickSignOut: () -> Unit,
    onClickEdit: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Every text inside this block defaults to the h4 style unless a child overrides it.
    ProvideTextStyle(value = MaterialTheme.typography.h4) {
        // The dialog flag survives recomposition, starts closed, and is reset here only by the
        // dialog's dismiss callback.
        var openConfirmLogoutDialog by remember {
            mutableStateOf(false)
        }
        if (openConfirmLogoutDialog) {
            // The dialog is composed alongside the column only while the flag is true, and
            // confirming hands control to the caller's sign-out callback.
            ConfirmDialog(
                title = MR.strings.logout_confirmation.resourceId,
                description = MR.strings.signout_VU_dialog.resourceId,
                actionButtonText = MR.strings.logout.resourceId,
                onClickConfirm = {
                    onClickSignOut()
                },
                onDismiss = {
                    openConfirmLogoutDialog = false
                }
            )
        }

        // The column scrolls with the state passed in from ProfileScreen, with 16dp between the
        // header, options and button.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The header appears only for completed users, and a null name is turned into an empty
            // string before it is passed on.
            if (isCompletedUser) {
                UserProfile(
                    avatar = avatar,
                    fullUserName = fullUserName.orEmpty(),
                    modifier = Modifier.fillMaxWidth(),
                    enabled = false
                )
            }
            // isCompletedUser is passed through so NavigationOptions can decide which entries to
            // show, and each entry's click goes straight to a caller callback.
            NavigationOptions(
                isCompletedUser = isCompletedUser,
                onClickCompleteRegistration = onClickCompleteRegistration,
                onClickEditProfile = onClickEdit,
                onClickAboutApp = onClickAboutApp,
                onClickEula = onClickEula
            )
            MainButton(
                text = MR.strings.sign_out.resourceId,
                onClick = {
                    // Users who have not completed registration are asked to confirm first
                    if (isCompletedUser) {
                        onClickSignOut()
                    } else {
                        // Setting the flag triggers recomposition, which composes the
                        // ConfirmDialog above instead of signing out immediately.
                        openConfirmLogoutDialog = true
                    }
                }
            )
        }
    }
}

@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
    }
}
