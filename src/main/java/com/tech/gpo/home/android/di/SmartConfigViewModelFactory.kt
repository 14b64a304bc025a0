/*
 * Builds the smart config view model from the smart config service and the Wi-Fi service, both
 * resolved out of the Koin scope passed to invoke, in that order. Koin's get throws if either has
 * no definition.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigViewModel
import com.tech.gpo.home.android.service.SmartConfigService
import com.tech.gpo.home.android.service.WifiService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SmartConfigViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return SmartConfigViewModel(p1.get<SmartConfigService>(), p1.get<WifiService>())
    }
}
