/*
 * Draws one Bluetooth search result as a card showing the device's serial and a delete button.
 * Selection is kept by the caller: this card only turns isSelected into a border colour and
 * reports taps and removals through its two callbacks.
 */
package com.tech.gpo.home.android.presentation.screens.device.add.search

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.tech.gpo.home.android.presentation.components.DeleteButton
import com.tech.gpo.home.android.presentation.ui.theme.customColors
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

/**
 * One found device by serial; the selected one has a white border. The delete button removes it
 * from the list.
 */
@Composable
fun SearchDeviceItem(
    device: GPOBluetoothDeviceData,
    isSelected: Boolean,
    onClick: () -> Unit,
    onRemove: () -> Unit,
) {
    // The border is drawn in both states, transparent when not selected, so selecting an item
    // changes only its colour. Its 10 dp corners match the card's shape, so the outline follows
    // the card's edge.
    Card(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .border(2.dp, if (isSelected) Color.White else Color.Transparent, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        backgroundColor = MaterialTheme.customColors.gradientStart
    ) {
        // SpaceBetween places the serial at the start and the delete button at the end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = device.serial,
                style = MaterialTheme.typography.h4
            )
            DeleteButton(onClick = onRemove)
        }
    }
}
