/*
 * Stops a scan through the device search view model, passing on the Int index it receives.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.add.search.DeviceSearchViewModel

internal class StopScanFunction(
    private val viewModel: DeviceSearchViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        viewModel.stopScan(index)
    }
}
