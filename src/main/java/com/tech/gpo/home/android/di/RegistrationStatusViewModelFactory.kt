/*
 * Builds the registration status view model for Koin, giving it the device connection service
 * taken from the scope. The factory object holds no state, so one instance can serve every call.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.device.add.registation.RegistrationStatusViewModel
import com.tech.gpo.home.service.DeviceConnectionService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RegistrationStatusViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return RegistrationStatusViewModel(p1.get<DeviceConnectionService>())
    }
}
