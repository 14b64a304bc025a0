/*
 * Shows three connection indicators in one row (Bluetooth LE, Wi-Fi and smart config), each
 * choosing a connected or disconnected drawable from its own flag; the caller's modifier applies
 * only to the outer column.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

@Composable
fun ConnectionStatusBar(
    modifier: Modifier = Modifier,
    bleStatus: Boolean,
    wifiStatus: Boolean,
    smartConfigStatus: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
            if (bleStatus)Image(drawable = Drawable.BLEConnectedIcon)
            else Image(drawable = Drawable.BLEDisconnectedIcon)
            // Only the connected Wi-Fi icon gets 5 dp padding on each side, so when Wi-Fi drops,
            // the smart config icon moves 10 dp to the left.
            if (wifiStatus) Image(
                drawable = Drawable.WifiConnectedIcon,
                modifier = Modifier.padding(start = 5.dp, end = 5.dp)
            )
            else Image(drawable = Drawable.WifiDisconnectedIcon)

            if (smartConfigStatus) Image(drawable = Drawable.SmartConfigConnected)
            else Image(drawable = Drawable.SmartConfigDisconnected)
        }
    }
}
