/*
 * Builds the profile view model from the profile and sign-out services, both looked up in the Koin
 * scope passed to invoke. Each invocation constructs a fresh instance.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.main.profile.ProfileViewModel
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.SignOutService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProfileViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
		return ProfileViewModel(
			p1.get<ProfileService>(),
			p1.get<SignOutService>(),
		)
	}
}
