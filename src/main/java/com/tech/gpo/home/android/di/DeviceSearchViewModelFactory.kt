/*
 * Builds the device search view model from three services resolved out of the Koin scope.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.device.add.search.DeviceSearchViewModel
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.thing.ThingBasicService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeviceSearchViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
		// The lookups run in argument order. If any of the three types has no definition, Koin's
		// get throws and no view model is built.
		return DeviceSearchViewModel(
			p1.get<BLEService>(),
			p1.get<DeviceConnectionService>(),
			p1.get<ThingBasicService>()
		)
	}
}
