package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DevicePinViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * serial takes whatever String the scope provides, not a value from the caller parameters.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = DevicePinViewModel(
        serial = scope.get<String>(),
        deviceConnectionService = scope.get(),
    )
}
