/*
 * Pairs the permission result with whether the Bluetooth adapter is on.
 */
package com.tech.gpo.home.android.utils

data class BluetoothPermissionState(
    val permissionsGranted: Boolean,
    val bluetoothEnabled: Boolean,
)
