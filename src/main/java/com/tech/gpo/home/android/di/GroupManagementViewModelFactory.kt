/*
 * Builds a GroupManagementViewModel for Koin from two services that are resolved from the given
 * scope, one for reading groups and one for updating them; the params holder is never read.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.group.management.GroupManagementViewModel
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupUpdateService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class GroupManagementViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val groupBasicService = scope.get<GroupBasicService>()
        // Each service is looked up by its own type, so both must be defined in the scope or Koin
        // throws.
        val groupUpdateService = scope.get<GroupUpdateService>()

        return GroupManagementViewModel(
            groupBasicService = groupBasicService,
            groupUpdateService = groupUpdateService,
        )
    }
}
