/*
 * A no-argument callback with an empty body, so invoking it has no effect.
 */
package com.tech.gpo.home.android.presentation.screens.quick.monitoring

internal val GPOBluetoothDeviceCardAction: () -> Unit = {
}
