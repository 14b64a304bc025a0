/*
 * A stateless composable that shows a waiting screen while a device connects to Wi-Fi. It lays out
 * a title, a Wi-Fi icon, pulsing dots, a heating panel image and a wait message, with a cancel
 * button at the bottom. The back button in the top bar and the cancel button both run the single
 * onClickBack callback. The screen starts no connection work and does not observe its progress.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.connect.connection.status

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
import com.tech.gpo.home.android.presentation.components.ui.DotsPulsingColumn
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.android.utils.CommonPaddings

@Composable
fun ConnectionStatusLoaderScreen(
    onClickBack: () -> Unit,
) {
    // The back button in the top bar calls onClickBack, the same callback the cancel button at the
    // bottom uses.
    Scaffold(topBar = { TopBar(startContent = { NavigationBackButton(onClickBack) }) }) { padding ->
        Box(
            modifier = Modifier
                .background(MaterialTheme.customColors.mainBackground)
                .fillMaxSize()
        ) {
            // Children are spaced 5 dp apart and centred horizontally; the vertical paddings on
            // the two texts add to that gap.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = CommonPaddings.medium),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringMResource(MR.strings.network_connection),
                    style = MaterialTheme.typography.h2,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(vertical = 20.dp)
                )
                Image(Drawable.WifiIcon)
                // The pulsing dots sit between the Wi-Fi icon and the panel image, as if linking
                // the phone to the device.
                DotsPulsingColumn()
                Image(Drawable.EmptyListHeatingPanel)
                Text(
                    text = stringMResource(MR.strings.connecting_wait),
                    modifier = Modifier.padding(top = 30.dp)
                )
                // This weighted spacer takes all leftover height in the full-size column, which
                // pushes the cancel button to the bottom edge.
                Spacer(modifier = Modifier.weight(1f))
                MainButton(
                    text = MR.strings.cancel_connection.resourceId,
                    onClick = onClickBack
                )

            }
        }
    }
}
