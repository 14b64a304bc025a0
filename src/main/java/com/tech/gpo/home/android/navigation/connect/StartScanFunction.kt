/*
 * Starts a scan through the device search view model and returns the Int that startScan gives
 * back.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.add.search.DeviceSearchViewModel

internal class StartScanFunction(
    private val viewModel: DeviceSearchViewModel,
) : () -> Int {
    override fun invoke(): Int {
        return viewModel.startScan()
    }
}
