/*
 * Builds the sign-in view model for Koin, passing it the authentication service resolved from the
 * scope that invokes this factory. Every call constructs a new instance.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.authorization.signin.SignInViewModel
import com.tech.gpo.home.service.AuthenticationService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SignInViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return SignInViewModel(p1.get<AuthenticationService>())
    }
}
