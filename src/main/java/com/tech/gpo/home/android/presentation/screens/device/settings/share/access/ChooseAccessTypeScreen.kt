/*
 * Shows a screen where the user chooses between offline and server access sharing. A Scaffold puts
 * a top bar with a back button and a title above a column of two arrow list items. Each item only
 * calls the navigation callback it is given, and the screen keeps no state of its own, so all
 * navigation is left to the caller.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.share.access

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.ArrowListItem
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.ui.theme.ApplicationTheme
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import com.tech.gpo.home.android.presentation.components.stringMResource

/**
 * The caller supplies all three callbacks, and the given modifier is applied to the content column
 * rather than to the Scaffold.
 */
@Composable
internal fun ChooseAccessTypeScreen(
    modifier: Modifier = Modifier,
    onClickNavigateToOfflineShare: () -> Unit,
    onClickNavigateToServerShare: () -> Unit,
    onClickBack: () -> Unit,
) {
    // The top bar holds the back button and the title, and the Scaffold content padding goes on the column
    // so the options are not drawn under the bar.
    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(onClick = onClickBack)
                },
                centerContent = ComposableSingletonsChooseAccessTypeScreenKt.lambda1,
            )
        },
        content = {
            Column(
                modifier = modifier
                    .fillMaxWidth()
                    .padding(it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SettingThingOption(
                    onClickBack = onClickBack,
                    onClickNavigateToOfflineShare = onClickNavigateToOfflineShare,
                    onClickNavigateToServerShare = onClickNavigateToServerShare,
                )
            }
        },
    )
}

/**
 * Emits two sibling items with no layout of its own, so the enclosing Column stacks them from the
 * top.
 */
@Composable
private fun SettingThingOption(
    onClickBack: () -> Unit,
    onClickNavigateToOfflineShare: () -> Unit,
    onClickNavigateToServerShare: () -> Unit,
) {
    // The title comes from the MR string resource id, and a tap calls the offline share callback,
    // just as the next item calls the server one.
    ArrowListItem(
        titleRes = MR.strings.access_offline.resourceId,
        onClick = onClickNavigateToOfflineShare,
    )
    ArrowListItem(
        titleRes = MR.strings.access_server.resourceId,
        onClick = onClickNavigateToServerShare,
    )
}

/**
 * Renders the screen inside the app theme with no-op callbacks so it can be previewed.
 */
@Preview
@Composable
private fun Preview() {
    ApplicationTheme {
        ChooseAccessTypeScreen(
            onClickNavigateToOfflineShare = {},
            onClickNavigateToServerShare = {},
            onClickBack = {},
        )
    }
}

/**
 * Holds composable lambdas as object-level values, so each is created once and then shared.
 */
internal object ComposableSingletonsChooseAccessTypeScreenKt {

    /**
     * Passed as the top bar's centerContent and shows the access settings title string.
     */
    internal val lambda1: @Composable () -> Unit = {
        Text(text = stringMResource(MR.strings.settings_thing_access))
    }

    /**
     * Renders the whole screen with no-op callbacks, like the preview does.
     */
    internal val lambda2: @Composable () -> Unit = {
        val list = remember { mutableStateListOf<Any>() }
        ChooseAccessTypeScreen(
            onClickBack = {},
            onClickNavigateToOfflineShare = {},
            onClickNavigateToServerShare = {},
        )
    }
}
