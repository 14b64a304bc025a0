/*
 * Builds a ChangePasswordViewModel for Koin by resolving a ChangePasswordService from the given
 * scope and passing it in; the params holder is never read.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import com.tech.gpo.home.service.ChangePasswordService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ChangePasswordViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Koin's get throws if no ChangePasswordService definition can be found in this scope.
        val service = scope.get<ChangePasswordService>()

        return ChangePasswordViewModel(
            changePasswordService = service,
        )
    }
}
