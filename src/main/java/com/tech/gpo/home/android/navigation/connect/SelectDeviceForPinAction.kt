/*
 * Turns a chosen Bluetooth device into navigation to the PIN destination for that device's serial.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

import com.tech.gpo.home.service.bluetooth.GPOBluetoothDeviceData

internal class SelectDeviceForPinAction(
    private val navController: NavController,
) : (GPOBluetoothDeviceData) -> Unit {
    override fun invoke(device: GPOBluetoothDeviceData) {
        // Only the serial is passed on, and the other device data is dropped.
        navController.navigateToDevicePin(device.serial)
    }
}
