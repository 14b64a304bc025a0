/*
 * Shows a screen with a top bar, holding a back button and the offline-access title, above a
 * single QR code image. It keeps no state and reports only back presses, through onClickBack.
 */
package com.tech.gpo.home.android.presentation.screens.device.settings.share.access.server

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.NavigationBackButton
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.components.bars.TopBar
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

@Composable
fun ServerAccessScreen(
    modifier: Modifier = Modifier,
    onClickBack: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopBar(
                startContent = { NavigationBackButton(onClickBack) },
                centerContent = { Text(stringMResource(MR.strings.access_offline_title)) },
            )
        },
    ) {
        // The modifier from the caller applies to this column, not to the Scaffold. Padding with
        // the Scaffold's inner padding keeps the content from drawing under the top bar.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This column has no width modifier, so it is only as wide as the image, and
            // CenterHorizontally has no visible effect.
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The image sits 96 dp from the start and top of the content area: 16 dp of column
                // padding plus its own 80 dp.
                Image(Drawable.QrCode, modifier = Modifier.padding(start = 80.dp, top = 80.dp))
            }
        }
    }
}
