/*
 * Builds a CreateHomeViewModel for Koin by resolving its building update service from the scope by
 * type; parameters passed by the caller are never read.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.building.create.CreateHomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CreateHomeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(scope: Scope, it: ParametersHolder) = CreateHomeViewModel(
        buildingUpdateService = scope.get(),
    )
}
