/*
 * Adds one lazy-grid item per device, optionally keeping only devices whose readings fail the
 * temperature check against the four given threshold strings.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items

import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

fun LazyGridScope.deviceGridContent(
	isFiltered: Boolean,
	devices: List<GPOBluetoothDeviceData>,
	innerTemperature: String,
	outerTemperature: String,
	deltaInner: String,
	deltaOuter: String
) {
	// When filtering, only devices that fail the temperature check are shown
	val devicesList = if(isFiltered)
		devices.filterNot { device ->
			device.isCorrect(
				innerTemperature,
				outerTemperature,
				deltaInner,
				deltaOuter
			)
		}
	else devices

	items(devicesList) { device ->
		val distance = device.distance
		// Only the first deviceData entry counts; with no entries RSSI falls back to 0.0 and shows
		// as "0", while -67 shows as "-67".
		val rssi = device.deviceData.firstOrNull()?.rssi?.toDouble() ?: 0.0

		// Null when the device has no data, and passed on to DeviceGridItem as is.
		val data = device.deviceData.firstOrNull()

		DeviceGridItem(
			temperatureData = data,
			distance = "%.1f".format(distance),
			rssi = "${rssi.toInt()}"
		)
	}
}
