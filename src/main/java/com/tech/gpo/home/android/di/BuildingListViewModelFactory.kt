/*
 * Builds a BuildingListViewModel for Koin, resolving its building service from the scope by its
 * inferred type and never reading the caller parameters.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.building.list.BuildingListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BuildingListViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(scope: Scope, it: ParametersHolder) = BuildingListViewModel(
        buildingBasicService = scope.get(),
    )
}
