/*
 * Draws a compact Wi-Fi then Bluetooth LE status row from a heating panel UI configuration, always
 * with the connected drawables, so state shows only through opacity.
 */
package com.tech.gpo.home.android.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.utils.CommonPaddings
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration

@Composable
fun ConnectionIndicatorType (config: HeatingPanelUIConfiguration) {
    // Icons are separated by CommonPaddings.small, and the end padding leaves the same gap after
    // the last icon.
    Row(
        modifier = Modifier.padding(end = CommonPaddings.small),
        horizontalArrangement = Arrangement.spacedBy(CommonPaddings.small),
        verticalAlignment = Alignment.Top
    ) {
        ConnectionIcon(drawable = Drawable.WifiConnectedIcon, connected = config.connectedWifi)
        ConnectionIcon(drawable = Drawable.BLEConnectedIcon, connected = config.connectedBLE)
    }
}

// Disconnected icons are drawn dimmed rather than swapped for another drawable.
@Composable
private fun ConnectionIcon(drawable: Drawable, connected: Boolean) {
    // The fixed 20 dp size keeps the row width constant as connections change, and the white tint
    // replaces the drawable's own colours.
    Image(
        drawable = drawable,
        modifier = Modifier
            .size(20.dp)
            .alpha(if (connected) 1f else 0.4f),
        colorFilter = ColorFilter.tint(color = Color.White)
    )

}
