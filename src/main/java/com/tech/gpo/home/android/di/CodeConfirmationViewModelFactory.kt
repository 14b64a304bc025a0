/*
 * Builds a CodeConfirmationViewModel for Koin by resolving an AuthenticationService from the given
 * scope and passing it in; the params holder is never read.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation.CodeConfirmationViewModel
import com.tech.gpo.home.service.AuthenticationService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CodeConfirmationViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Koin's get throws if no AuthenticationService definition can be found in this scope.
        val service = scope.get<AuthenticationService>()

        return CodeConfirmationViewModel(
            authenticationService = service,
        )
    }
}
