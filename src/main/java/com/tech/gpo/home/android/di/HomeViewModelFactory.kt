/*
 * Produces the home view model by resolving the building control, authentication and profile
 * services from the Koin scope and passing them to the constructor in that order. Each call yields
 * a new view model.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.main.home.HomeViewModel
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.building.BuildingControlService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
		return HomeViewModel(
			p1.get<BuildingControlService>(),
			p1.get<AuthenticationService>(),
			p1.get<ProfileService>()
		)
	}
}
