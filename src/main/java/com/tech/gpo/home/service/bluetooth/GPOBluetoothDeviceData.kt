/*
 * Read-only contract for a device's serial, temperatures, voltage, current, times and link flags,
 * with bonding queried through a method.
 */
package com.tech.gpo.home.service.bluetooth

import kotlinx.datetime.Instant

interface GPOBluetoothDeviceData {
    val lastSeenAdvertising: Instant
    val serial: String
    val innerTemperature: Float
    val outerTemperature: Float
    val voltage: Float
    val current: Float
    val boardTime: Instant
    val isConnected: Boolean
    val visible: Boolean
    val ready: Boolean
    fun isBonded(): Boolean
}
