/*
 * Wraps the device search view model's suspending initialize call, so it must be invoked from a
 * coroutine.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.add.search.DeviceSearchViewModel

internal class DeviceSearchInitializer(
    private val viewModel: DeviceSearchViewModel,
) {
    suspend operator fun invoke() {
        viewModel.initialize()
    }
}
