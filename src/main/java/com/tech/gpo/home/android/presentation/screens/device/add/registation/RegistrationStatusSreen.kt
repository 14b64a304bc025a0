/*
 * Renders the progress screen for registering a panel identified by its serial. It shows a chain
 * of panel, cloud and phone icons joined by dot animations, a list of the two steps with status
 * icons, and buttons that change once either step fails. The caller owns both step states and
 * passes them in. The screen only reads them and reports clicks through the two callbacks, so a
 * step advances on screen only when the caller recomposes it with a new state. RegistrationStepRow
 * draws each step line and takes its icon from getIconForRegistrationStepState.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.registation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.ui.CompletedDotsRow
import com.tech.gpo.home.android.presentation.components.ui.DotsPulsingRow
import com.tech.gpo.home.android.presentation.components.ui.ErrorDotsRow
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.service.BoardRegistrationStepState

/**
 * Pure function of its arguments with no remembered state of its own beyond scroll position. The
 * back arrow, cancel and home buttons all call onClickBack, and only try again calls
 * onClickNewDevice.
 */
@Composable
fun RegistrationStatusScreen(
    serverRegistrationState: BoardRegistrationStepState,
    claimOwnershipState: BoardRegistrationStepState,
    serial: String,
    onClickNewDevice: () -> Unit,
    onClickBack: () -> Unit
) {

    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(
                        onClick = onClickBack
                    )
                }
            )
        }
    ) { padding ->
        Box(
            modifier = Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Scrolls vertically so the step list and buttons stay reachable on short screens.
            // spacedBy adds 5 dp between every child on top of each child's own padding.
            Column(
                modifier = Modifier
                    .padding(padding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Text(
                    text = MR.strings.device_registration.stringMResource(),
                    modifier = Modifier
                        .padding(vertical = 20.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h2
                )

                Text(
                    text = serial,
                    modifier = Modifier
                        .padding(bottom = 10.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h3
                )

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        drawable = Drawable.EmptyPanelMiniIcon
                    )

                    // The panel-to-cloud link mirrors the server step alone. Any state other than
                    // these three leaves the link empty, so the icons sit next to each other with
                    // no dots.
                    when (serverRegistrationState) {
                        BoardRegistrationStepState.NOT_STARTED -> DotsPulsingRow()
                        BoardRegistrationStepState.ERROR -> ErrorDotsRow()
                        BoardRegistrationStepState.COMPLETED -> CompletedDotsRow()
                        else -> Unit
                    }

                    Image(
                        drawable = Drawable.CloudIcon
                    )

                    // The cloud-to-phone link also shows an error when the server step failed
                    if (claimOwnershipState == BoardRegistrationStepState.ERROR
                        || serverRegistrationState == BoardRegistrationStepState.ERROR
                    ) {
                        ErrorDotsRow()
                    } else {
                        // Reached only when neither step is ERROR. For example, server COMPLETED
                        // with claim NOT_STARTED gives solid dots on the first link and pulsing
                        // dots on the second. Both NOT_STARTED makes both links pulse at once.
                        when (claimOwnershipState) {
                            BoardRegistrationStepState.NOT_STARTED -> DotsPulsingRow()
                            BoardRegistrationStepState.COMPLETED -> CompletedDotsRow()
                            else -> Unit
                        }
                    }

                    Image(
                        drawable = Drawable.PhoneMiniIcon
                    )
                }

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = MR.strings.executed.stringMResource(),
                        style = MaterialTheme.typography.h2
                    )
                }

                // Server step line. It stays icon-less while NOT_STARTED and gains a Done or Error
                // icon once the state changes.
                RegistrationStepRow(
                    state = serverRegistrationState,
                    text = MR.strings.registration_panel_server.resourceId
                )

                // Ownership step line, driven by claimOwnershipState alone. Unlike the icon chain
                // above, it is not forced to error when the server step fails.
                RegistrationStepRow(
                    state = claimOwnershipState,
                    text = MR.strings.connecting_panel_to_user_account.resourceId
                )

                Spacer(modifier = Modifier
                    .weight(weight = 1f))

                Row(
                    modifier = Modifier
                        .padding(start = 10.dp, end = 10.dp, bottom = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // A single cancel button appears while neither step is ERROR, which includes
                    // the case where both are COMPLETED. For example, server COMPLETED with claim
                    // ERROR switches to the stacked try again and home buttons.
                    if ((serverRegistrationState != BoardRegistrationStepState.ERROR
                            && claimOwnershipState != BoardRegistrationStepState.ERROR)
                    ) {
                        MainButton(
                            text = MR.strings.cancel_connection.resourceId,
                            onClick = onClickBack
                        )
                    } else {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            MainButton(
                                text = MR.strings.try_again.resourceId,
                                onClick = onClickNewDevice
                            )
                            MainButton(
                                text = MR.strings.home_screen.resourceId,
                                onClick = onClickBack
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one step line. The text parameter is a string resource id, not a literal, and is resolved
 * through stringResource. The line's height does not depend on the state, because the text is
 * always shown.
 */
@Composable
private fun RegistrationStepRow(
    state: BoardRegistrationStepState,
    text: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Animates the icon in when the step leaves NOT_STARTED and out when it returns to it.
        AnimatedVisibility(
            visible = state != BoardRegistrationStepState.NOT_STARTED
        ) {
            // AnimatedVisibility keeps composing its content during the exit animation, when state
            // is already NOT_STARTED. Without this check the lookup below would map NOT_STARTED to
            // the error icon and flash it while fading out.
            if (state != BoardRegistrationStepState.NOT_STARTED) {
                Image(
                    drawable = state.getIconForRegistrationStepState(),
                    modifier = Modifier
                        .padding(start = 20.dp)
                )
            }
        }

        Text(
            text = stringResource(text),
            modifier = Modifier.padding(
                start = 10.dp
            ),
            style = MaterialTheme.typography.h3
        )
    }
}

/**
 * Maps only COMPLETED to the done icon, and every other state, NOT_STARTED included, to the error
 * icon. Callers must therefore filter out NOT_STARTED themselves, as RegistrationStepRow does.
 */
fun BoardRegistrationStepState.getIconForRegistrationStepState(): Drawable =
    when (this) {
        BoardRegistrationStepState.COMPLETED -> Drawable.Done
        else -> Drawable.Error
    }
