/*
 * Renders the PIN-entry step of adding a device: a top bar with a back button, then a centred
 * column with an instruction, the device serial, an illustration and a number pad. The caller owns
 * all state. It supplies the serial, the PIN length and the loading flag, and receives the entered
 * code through the suspending onCodeEntered. Both the top-bar button and the system back gesture
 * go to onClickBack.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.pin

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.NumberPad
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.isCompactScreen

/**
 * The caller's modifier is applied only to the inner column, not to the Scaffold or the outer Box.
 */
@Composable
fun DevicePinScreen(
    serial: String,
    pinLength: Int,
    loading: Boolean,
    onCodeEntered: suspend (String) -> Unit,
    onClickBack: () -> Unit,
    modifier: Modifier,
) {
    Scaffold(
        topBar = {
            TopBar(
                startContent = {
                    NavigationBackButton(onClickBack)
                }
            )
        }
    ) { innerPadding ->
        Box(
            Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Sends the system back press to the same onClickBack as the top-bar button, so both
            // exits behave the same instead of falling through to default back handling.
            BackHandler {
                onClickBack()
            }

            // innerPadding from the Scaffold keeps the content below the top bar.
            Column(
                modifier
                    .padding(innerPadding)
                    .background(MaterialTheme.customColors.mainBackground)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringMResource(MR.strings.connect_instruction),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h2
                )

                Text(
                    text = serial,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h3
                )

                // The illustration is 100 dp wide on compact screens and 160 dp otherwise, leaving
                // room for the number pad.
                Image(
                    drawable = Drawable.PanelWithPinIcon,
                    modifier = Modifier
                        .size(if (isCompactScreen()) 100.dp else 160.dp)
                )

                // pinLength, loading and the suspending callback are passed through unchanged, so
                // this screen does no validation of its own.
                NumberPad(
                    codeLength = pinLength,
                    loading = loading,
                    onCodeEntered = onCodeEntered
                )
            }
        }
    }
}
