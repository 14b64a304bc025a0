package com.tech.gpo.home.android.di

import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password.WifiInputPasswordViewModel
import com.tech.gpo.home.service.WifiPasswordService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WifiInputPasswordViewModelFactory : Function2<Scope, ParametersHolder, WifiInputPasswordViewModel> {
    /**
     * Parameters are positional: the serial must be passed first and the SSID second. Passing
     * fewer than two fails when the view model is created.
     */
    override fun invoke(scope: Scope, params: ParametersHolder) = WifiInputPasswordViewModel(
        serial = params[0],
        ssid = params[1],
        wifiPasswordService = scope.get<WifiPasswordService>(),
    )
}
