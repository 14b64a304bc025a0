package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search.DeviceWifiSearchViewModel
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.WifiPasswordService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeviceWifiSearchViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * serial and disconnectDeviceWhenCleared resolve from the scope as plain String and Boolean
     * definitions. They receive whatever the graph binds to those types, not values passed by the
     * caller.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = DeviceWifiSearchViewModel(
        serial = scope.get<String>(),
        disconnectDeviceWhenCleared = scope.get<Boolean>(),
        deviceConnectionService = scope.get<DeviceConnectionService>(),
        wifiPasswordService = scope.get<WifiPasswordService>(),
    )
}
