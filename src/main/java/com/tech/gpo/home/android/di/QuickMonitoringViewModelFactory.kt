/*
 * Creates the quick monitoring view model, whose only dependency is the Bluetooth LE service
 * resolved from the Koin scope. Koin's get throws if that service has no definition.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.quick.monitoring.QuickMonitoringViewModel
import com.tech.gpo.home.service.bluetooth.BLEService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class QuickMonitoringViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
		return QuickMonitoringViewModel(
			p1.get<BLEService>()
		)
	}
}
