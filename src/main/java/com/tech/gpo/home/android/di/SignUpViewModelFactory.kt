/*
 * Supplies Koin with a sign-up view model built around the authentication service from the
 * invoking scope. This is the same single dependency the sign-in factory resolves.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import com.tech.gpo.home.service.AuthenticationService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SignUpViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
	override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
		return SignUpViewModel(p1.get<AuthenticationService>())
	}
}
