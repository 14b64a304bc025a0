package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.timeZone.ChangeTimeZoneViewModel
import com.tech.gpo.home.service.TimeZoneService
import com.tech.gpo.home.service.building.BuildingBasicService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChangeTimeZoneViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * buildingId takes whatever Long definition the scope holds. The value comes from the graph, not
     * from the parameters the caller passes.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = ChangeTimeZoneViewModel(
        buildingId = scope.get<Long>(),
        buildingBasicService = scope.get<BuildingBasicService>(),
        timeZoneService = scope.get<TimeZoneService>(),
    )
}
