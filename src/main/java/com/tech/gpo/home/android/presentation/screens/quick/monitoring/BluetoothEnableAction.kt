/*
 * Wraps the Bluetooth-enable request as a no-argument callback; when the registry is null,
 * invoking it does nothing.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

import androidx.activity.result.ActivityResultRegistry

import com.tech.gpo.home.android.utils.requestEnableBluetooth

internal class BluetoothEnableAction(
    private val registry: ActivityResultRegistry?,
) : () -> Unit {

    override fun invoke() {
        registry?.requestEnableBluetooth()
    }
}
