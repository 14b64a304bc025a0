/*
 * Shows one panel found by a Bluetooth search as a card: panel icon, a serial caption with the
 * serial number, and a horn button. The caller supplies both actions, one for the card and one for
 * the horn, and this composable holds no state.
 */
package com.tech.gpo.home.android.presentation.screens.device

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.MR
import com.tech.gpo.home.android.presentation.components.Image
import com.tech.gpo.home.android.presentation.components.RoundRippleImage
import com.tech.gpo.home.android.presentation.components.stringMResource
import com.tech.gpo.home.android.presentation.ui.drawable.Drawable
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

/**
 * One panel found by the Bluetooth search. A tap on the card picks the panel; the horn makes it
 * beep, so the user can tell which panel this is.
 */
@Composable
fun DetectedDeviceBox(
    deviceData: GPOBluetoothDeviceData,
    onClick: () -> Unit,
    onClickBuzzer: () -> Unit,
) {
    // clickable comes after the outer padding, so the space around the card is not tappable.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable(onClick = onClick),
        backgroundColor = MaterialTheme.customColors.gradientStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(Drawable.EmptyPanelMiniIcon)
            // weight(1f) gives the serial column the width left over, keeping the horn at the end.
            Column(modifier = Modifier.weight(1f)) {
                // The caption comes from the shared MR strings; the serial is shown exactly as it
                // is in the device data.
                Text(
                    text = stringMResource(MR.strings.serial),
                    style = MaterialTheme.typography.h5
                )
                Text(
                    text = deviceData.serial,
                    style = MaterialTheme.typography.h4
                )
            }
            RoundRippleImage(
                drawable = Drawable.HornIcon,
                onClick = onClickBuzzer
            )
        }
    }
}
