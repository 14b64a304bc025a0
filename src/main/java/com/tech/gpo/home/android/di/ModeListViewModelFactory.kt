/*
 * Builds a ModeListViewModel for Koin, with the profile and mode services resolved from the scope
 * by their inferred types; caller parameters are ignored.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ModeListViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(scope: Scope, it: ParametersHolder) = ModeListViewModel(
        profileService = scope.get(),
        modeService = scope.get(),
    )
}
