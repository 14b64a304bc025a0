/*
 * Wraps the smart config view model's suspending initialize call, so it must be invoked from a
 * coroutine.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigViewModel

internal class SmartConfigInitializer(
    private val viewModel: SmartConfigViewModel,
) {
    suspend operator fun invoke() {
        viewModel.initialize()
    }
}
