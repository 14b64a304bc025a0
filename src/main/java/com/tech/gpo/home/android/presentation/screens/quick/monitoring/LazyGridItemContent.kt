/*
 * Renders one lazy-grid cell as a Bluetooth device card, picking the device from items by index.
 * The four threshold strings are fixed when the object is built and passed unchanged to isCorrect
 * for every cell, so new thresholds need a new instance. The grid item scope is received but not
 * used.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

internal class LazyGridItemContent(
    private val items: List<GPOBluetoothDeviceData>,
    private val innerTemperature: String,
    private val outerTemperature: String,
    private val deltaInner: String,
    private val deltaOuter: String,
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(lazyGridItemScope: LazyGridItemScope, index: Int) {
        // An index outside items throws, so the grid's item count must match this list's size.
        val device = items[index]
        // A card is marked as an error when its device fails isCorrect against the four threshold strings.
        GPOBluetoothDeviceCard(
            device = device,
            hasError = !device.isCorrect(
                innerTemperature = innerTemperature,
                outerTemperature = outerTemperature,
                deltaInner = deltaInner,
                deltaOuter = deltaOuter,
            ),
        )
    }
}
