/*
 * Builds a HeatingPanelViewModel for Koin, with the thing control and profile services looked up
 * in the scope by their inferred types; caller parameters go unused.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HeatingPanelViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(scope: Scope, it: ParametersHolder) = HeatingPanelViewModel(
        thingControlService = scope.get(),
        profileService = scope.get(),
    )
}
