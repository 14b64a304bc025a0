/*
 * Shows the failure screen after a Wi-Fi connection attempt: a title chosen from the
 * WifiConnectionResult, an error picture, and a try-again button held at the bottom. The screen
 * keeps no state of its own, so the caller alone decides what going back or retrying leads to.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import com.tech.gpo.home.android.presentation.components.MainButton
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.service.WifiConnectionResult

/**
 * Tells which Wi-Fi connection failure occurred: a wrong password, or any other failure. Both the
 * back arrow and the try-again button call onBack.
 */
@Composable
fun WifiConnectionErrorScreen(
    connectionResult: WifiConnectionResult,
    onBack: () -> Unit,
) {
    // The Scaffold's padding is the space taken by the top bar; the Column below applies it so the
    // title is not drawn under the bar.
    Scaffold(topBar = { TopBar(startContent = { NavigationBackButton(onBack) }) }) { padding ->
        Box(
            modifier = Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize()
        ) {
            // Two paddings are stacked here: first the Scaffold's inset, then the shared
            // horizontal margin on both sides.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = CommonPaddings.medium),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only WRONG_PASSWORD gets its own title; every other WifiConnectionResult falls
                // to the general connection error text.
                Text(
                    text = stringMResource(
                        if (connectionResult == WifiConnectionResult.WRONG_PASSWORD) MR.strings.wrong_password
                        else MR.strings.connection_error
                    ),
                    style = MaterialTheme.typography.h2,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(vertical = 20.dp)
                )
                Image(Drawable.PanelWithErrorIcon)
                // The weighted spacer takes all the height left over, which pushes the button to
                // the bottom of the screen.
                Spacer(modifier = Modifier.weight(1f))
                // MainButton takes a plain Android string id, hence resourceId, while the title
                // passes the MR resource to stringMResource.
                MainButton(
                    text = MR.strings.try_again.resourceId,
                    onClick = onBack
                )
            }
        }
    }
}
