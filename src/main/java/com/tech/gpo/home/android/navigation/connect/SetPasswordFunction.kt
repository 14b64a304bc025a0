/*
 * Forwards a password string to the smart config view model's setPassword1, exposed as a
 * one-argument function value.
 */
package com.tech.gpo.home.android.navigation.connect

import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigViewModel

internal class SetPasswordFunction(
    private val viewModel: SmartConfigViewModel,
) : (String) -> Unit {
    override fun invoke(password: String) {
        viewModel.setPassword1(password)
    }
}
