/*
 * Exposes the smart config view model's cancel call as a no-argument function value that forwards
 * each invocation unchanged.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigViewModel

internal class CancelFunction(
    private val viewModel: SmartConfigViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancel()
    }
}
