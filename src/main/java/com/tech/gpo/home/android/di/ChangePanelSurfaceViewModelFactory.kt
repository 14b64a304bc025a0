package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp.ChangePanelSurfaceViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChangePanelSurfaceViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * buildingId is looked up in the scope by its inferred type, not taken from the caller
     * parameters.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = ChangePanelSurfaceViewModel(
        buildingId = scope.get(),
        buildingControlService = scope.get(),
    )
}
