/*
 * Fills a lazy column with Bluetooth device cards, each flagged when its device fails isCorrect
 * against the four threshold strings. With isFiltered set, only failing devices are listed;
 * otherwise every device appears in its original order. In filtered mode isCorrect runs twice for
 * each kept device, once to filter and once to set hasError.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

internal class QuickMonitoringLazyColumnContent(
    private val isFiltered: Boolean,
    private val devices: List<GPOBluetoothDeviceData>,
    private val innerTemperature: String,
    private val outerTemperature: String,
    private val deltaInner: String,
    private val deltaOuter: String,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            // When filtered, only devices failing isCorrect remain, so every card shown is
            // marked as an error.
            val items = if (isFiltered) {
                // Example: with three devices where only the second fails isCorrect, the filtered
                // column shows just that one card.
                devices.filterNot { device ->
                    device.isCorrect(
                        innerTemperature = innerTemperature,
                        outerTemperature = outerTemperature,
                        deltaInner = deltaInner,
                        deltaOuter = deltaOuter,
                    )
                }
            } else {
                devices
            }
            // No key is given to items, so Compose tracks each card by its position in the list
            // rather than by device.
            items(items) { device ->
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
    }
}
