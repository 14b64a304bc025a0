/*
 * Builds the group settings view model for Koin with the basic group service resolved from the
 * invoking scope. Each call returns a new instance, and the factory keeps no state.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.device.settings.group.SettingsGroupViewModel
import com.tech.gpo.home.service.group.GroupBasicService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SettingsGroupViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return SettingsGroupViewModel(
            p1.get<GroupBasicService>()
        )
    }
}
