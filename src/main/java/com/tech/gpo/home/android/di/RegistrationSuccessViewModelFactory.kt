/*
 * Creates the registration success view model from a String and two services, all resolved from
 * the Koin scope.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess.RegistrationSuccessViewModel
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.thing.ThingBasicService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RegistrationSuccessViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // The String comes from a scope definition lookup, not from a caller parameter, so the
        // scope must hold one.
        return RegistrationSuccessViewModel(
            p1.get<String>(),
            p1.get<ThingBasicService>(),
            p1.get<DeviceConnectionService>(),
        )
    }
}
