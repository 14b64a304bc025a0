/*
 * Exposes the smart config view model's connect call as a no-argument function value for callers
 * that expect plain lambdas.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigViewModel

internal class ConnectFunction(
    private val viewModel: SmartConfigViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.connect()
    }
}
