/*
 * Wraps a screen in a shared frame: a top bar whose back action and optional buttons come from the
 * caller, an optional snackbar host, and a background Box that holds the content inside the
 * Scaffold's padding. A caller passes null for each bar button it does not want.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.search

import androidx.annotation.StringRes
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.RoundRippleImage
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors

/**
 * Scaffold with a titled top bar: back on the left (onDrawerOpen, else navigating up), and the
 * Bluetooth and settings buttons on the right when their callbacks are given. The content scrolls
 * itself, so scrollState is not applied here.
 */
@Composable
fun BaseScaffold(
    navController: NavController?,
    @Suppress("UNUSED_PARAMETER") scrollState: ScrollState,
    shouldAddSnackbarHost: Boolean,
    @Suppress("UNUSED_PARAMETER") isFlipToStub: Boolean,
    @StringRes titleTextId: Int,
    onSettingsClick: (() -> Unit)?,
    onHiBLEClick: (() -> Unit)?,
    onDrawerOpen: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // onDrawerOpen wins when it is given; otherwise back pops the navigation stack. With both null
    // the click does nothing, because navigateUp is reached through a safe call.
    val onClickBack: () -> Unit = onDrawerOpen ?: { navController?.navigateUp() }
    Scaffold(
        topBar = {
            TopBar(
                startContent = { NavigationBackButton(onClickBack) },
                centerContent = { Text(stringResource(titleTextId), style = MaterialTheme.typography.h6) },
                endContent = {
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each bar button is drawn only when its callback is non-null, Bluetooth
                        // first and settings second; with neither, the Row on the right stays
                        // empty.
                        onHiBLEClick?.let { RoundRippleImage(drawable = Drawable.IndicateBleICon, onClick = it) }
                        onSettingsClick?.let { RoundRippleImage(drawable = Drawable.SettingsGearIcon, onClick = it) }
                    }
                }
            )
        },
        snackbarHost = { if (shouldAddSnackbarHost) SnackbarHost(it) },
    ) { padding ->
        Box(
            modifier = Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize()
                .padding(padding)
        ) {
            // The Box already carries the background and the Scaffold's padding, so content does
            // not need to pad for the top bar again.
            content()
        }
    }
}
