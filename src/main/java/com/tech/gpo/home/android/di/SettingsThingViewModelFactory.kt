/*
 * Creates the thing settings view model from the basic thing service and the device connection
 * service, resolved from the Koin scope in that order. A missing definition for either makes get
 * throw.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.device.settings.thing.SettingsThingViewModel
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.thing.ThingBasicService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SettingsThingViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return SettingsThingViewModel(
            p1.get<ThingBasicService>(),
            p1.get<DeviceConnectionService>(),
        )
    }
}
