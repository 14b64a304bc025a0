/*
 * Wraps an Android BluetoothDevice together with its parsed advertising data to satisfy
 * GPOBluetoothDeviceData. Connection state is stored as a field, bond state is read live from the
 * system device on each call, and every other value is read through from advertisingData on each
 * access.
 */
package com.tech.gpo.home.service.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import kotlinx.datetime.Instant

/**
 * As a data class, equals, hashCode and copy cover only device, advertisingData and isConnected;
 * the derived properties follow from those three.
 */
data class GPOBluetoothDevice(
    val device: BluetoothDevice,
    val advertisingData: AdvertisingData,
    override val isConnected: Boolean,
) : GPOBluetoothDeviceData {
    @SuppressLint("MissingPermission")
    override fun isBonded(): Boolean {
        // Reading bondState can throw SecurityException without the Bluetooth permission, in which
        // case the device is reported as not bonded instead of failing.
        return try {
            device.bondState == BluetoothDevice.BOND_BONDED
        } catch (_: SecurityException) {
            false
        }
    }

    override val lastSeenAdvertising: Instant
        get() = advertisingData.lastSeenAdvertising

    override val serial: String
        get() = advertisingData.serial

    override val innerTemperature: Float
        get() = advertisingData.innerTemperature

    override val outerTemperature: Float
        get() = advertisingData.outerTemperature

    override val voltage: Float
        get() = advertisingData.voltage

    override val current: Float
        get() = advertisingData.current

    override val boardTime: Instant
        get() = advertisingData.boardTime

    override val visible: Boolean
        get() = advertisingData.visible

    override val ready: Boolean
        get() = advertisingData.ready
}
