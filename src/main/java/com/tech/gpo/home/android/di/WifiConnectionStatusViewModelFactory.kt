/*
 * Builds a WifiConnectionStatusViewModel for Koin, taking the device connection and Wi-Fi password
 * services from the scope by their inferred types. It never reads the caller parameters.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.connection.status.WifiConnectionStatusViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class WifiConnectionStatusViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(scope: Scope, it: ParametersHolder) = WifiConnectionStatusViewModel(
        deviceConnectionService = scope.get(),
        wifiPasswordService = scope.get(),
    )
}
