/*
 * Draws the app's bottom navigation bar, with Home and Profile buttons under optional status
 * strips. NavigationBottomBar gets an icon pair from bottomIcons for the active screen and puts
 * two equally weighted NavigationButtons inside BottomBar. BottomBar collects the network status
 * from a connectivity observer and the command-in-progress flag shared through
 * CommandProgressMonitorService. From these it shows a no-internet strip, a progress strip, both
 * or neither above the buttons. Each strip goes through StatusBar, which centers one row of
 * content on a full-width colored background.
 */
package com.tech.gpo.home.android.presentation.components.bars

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.observers.connectivity.ConnectivityObserver
import com.tech.gpo.home.android.observers.connectivity.NetworkConnectivityObserver
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.service.CommandProgressMonitorService
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.text.style.TextAlign

@Composable
internal fun NavigationBottomBar(
    onClickHome: () -> Unit,
    onClickProfile: () -> Unit,
    activeScreen: BottomBarActiveScreen,
) {
    // The pair is always in the order (home, profile), so with Profile active this gives
    // EmptyHomeIcon for Home and BottomProfileIcon for Profile.
    val (homeIcon, profileIcon) = bottomIcons(activeScreen)

    BottomBar {
        // Both buttons use weight(1f), so each gets half the row width.
        NavigationButton(
            modifier = Modifier.weight(1f),
            onClick = onClickHome,
            drawable = homeIcon,
            label = MR.strings.home.resourceId
        )

        NavigationButton(
            modifier = Modifier.weight(1f),
            onClick = onClickProfile,
            drawable = profileIcon,
            label = MR.strings.profile.resourceId
        )
    }
}

@Composable
private fun NavigationButton(
    onClick: () -> Unit,
    drawable: Drawable,
    @StringRes label: Int,
    modifier: Modifier = Modifier
) {

    // The interaction source is remembered so that one instance survives recomposition instead of
    // being recreated on every pass.
    val interactionSource = remember { MutableInteractionSource() }

    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .clickable(interactionSource, null, onClick = { onClick() })
            .background(MaterialTheme.customColors.bottomBackground)
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(top = 8.dp, bottom = 4.dp)
                .height(56.dp)
        ) {
            Image(
                drawable = drawable,
                modifier = Modifier.size(24.dp)
            )

            Text(text = stringResource(label))
        }
    }
}


@Composable
internal fun BottomBar(
    content: @Composable RowScope.() -> Unit,
) {

    val context = LocalContext.current
    val appContext = context.applicationContext

    // The observer is built from the application context, not the local context, so it does not
    // hold the current activity.
    val observer = NetworkConnectivityObserver(appContext)

    // The initial value is Unavailable, so the no-internet strip shows until the observer's flow
    // emits its first status.
    val internetConnectionStatus by observer.observe().collectAsState(ConnectivityObserver.Status.Unavailable)
    // collectAsState without an initial value reads the flow's current value, and this flag is
    // shared with any other code that reads the same service.
    val commandInProgress by CommandProgressMonitorService.commandsInProgress.collectAsState()

    // The column is fixed at 72dp, so any visible strip takes height away from the button row
    // below it.
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .background(MaterialTheme.customColors.bottomBackground)
            .height(72.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Any status other than Available shows the message, including the initial Unavailable.
        if (internetConnectionStatus != ConnectivityObserver.Status.Available) {
            NoInternetConnectionMessage()
        }

        // The two checks are independent, so both strips can show at once, with the no-internet
        // strip on top.
        if (commandInProgress) {
            CommandInProcess()
        }

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceAround,
            modifier = Modifier.fillMaxWidth(),
            content = { content() }
        )
    }
}


@Composable
private fun StatusBar(
    modifier: Modifier,
    backgroundColor: Color,
    content: @Composable () -> Unit,
) {
    // The Box centers the row horizontally across the full width.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            content = { content() }
        )
    }
}


@Composable
private fun NoInternetConnectionMessage() {
    StatusBar(
        modifier = Modifier,
        backgroundColor = MaterialTheme.customColors.onErrorLight,
        content = noInternetConnectionText
    )
}

@Composable
private fun CommandInProcess() {
    StatusBar(
        modifier = Modifier,
        backgroundColor = MaterialTheme.customColors.onProgress,
        content = smallProgressIndicator
    )
}

/**
 * Maps the active screen to a (home, profile) icon pair, and None leaves both icons empty.
 */
private fun bottomIcons(
    activeScreen: BottomBarActiveScreen,
): Pair<Drawable, Drawable> {

    return when (activeScreen) {
        BottomBarActiveScreen.Home -> {
            Drawable.BottomHouseIcon to Drawable.EmptyProfileIcon
        }
        BottomBarActiveScreen.Profile -> {
            Drawable.EmptyHomeIcon to Drawable.BottomProfileIcon
        }
        BottomBarActiveScreen.None -> Drawable.EmptyHomeIcon to Drawable.EmptyProfileIcon
    }

}

/**
 * This is a composable lambda value rather than a function, so it can be passed directly as
 * StatusBar content.
 */
public val noInternetConnectionText: @Composable () -> Unit =
    @Composable {
        Text(
            text = stringResource(MR.strings.no_internet_connection.resourceId),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.h6,
        )
    }
/**
 * The small 10dp size and 1dp stroke keep the spinner within the thin progress strip.
 */
public val smallProgressIndicator: @Composable () -> Unit =
    @Composable {
        CircularProgressIndicator(
            modifier = Modifier.padding(start = 2.dp).size(10.dp),
            color = Color.White,
            strokeWidth = 1.dp,
        )
    }
