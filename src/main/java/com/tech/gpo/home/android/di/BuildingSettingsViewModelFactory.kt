/*
 * Builds a BuildingSettingsViewModel for Koin by resolving a BuildingBasicService from the given
 * scope and passing it in; the params holder is never read.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsViewModel
import com.tech.gpo.home.service.building.BuildingBasicService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BuildingSettingsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        // Koin's get throws if no BuildingBasicService definition can be found in this scope.
        val service = scope.get<BuildingBasicService>()

        return BuildingSettingsViewModel(
            buildingBasicService = service,
        )
    }
}
