/*
 * Shows a full-width tappable warning row for a refused Bluetooth connection. The text comes from
 * the shared MR resources through stringMResource; the caller decides what the tap does.
 */
package com.tech.gpo.home.android.presentation.components.alerts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable

/**
 * Red alert row telling that the panel refused the Bluetooth connection; a tap opens PIN entry.
 */
@Composable
fun BleAuthenticationErrorAlert(onClick: () -> Unit) {
    // The vertical padding before the clip spaces the alert from its neighbours. clickable comes
    // after the clip, so the ripple stays within the rounded shape, and the 8 dp inner padding is
    // part of the tappable area.
    Row(
        modifier = Modifier
            .padding(vertical = 5.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFFC6566))
            .clickable(onClick = onClick)
            .padding(8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(drawable = Drawable.WarningIcon)
        // White text on the fixed background color, whatever the theme.
        Text(stringMResource(MR.strings.authenticate_ble_alert), color = Color.White)
    }
}
