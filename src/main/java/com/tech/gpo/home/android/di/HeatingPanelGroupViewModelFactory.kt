/*
 * Builds a HeatingPanelGroupViewModel for Koin, with the group control and profile services
 * resolved from the scope by their inferred parameter types; caller parameters are ignored.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group.HeatingPanelGroupViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HeatingPanelGroupViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(scope: Scope, it: ParametersHolder) = HeatingPanelGroupViewModel(
        groupControlService = scope.get(),
        profileService = scope.get(),
    )
}
