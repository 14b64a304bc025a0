/*
 * Wraps a device search view model as a function value that takes a scanned Bluetooth device.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.add.search.DeviceSearchViewModel
import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

internal class BuzzerSignalAction(
    private val viewModel: DeviceSearchViewModel,
) : (GPOBluetoothDeviceData) -> Unit {
    override fun invoke(device: GPOBluetoothDeviceData) {
        // Only the device's serial is passed on to the view model.
        viewModel.buzzerSignal(device.serial)
    }
}
