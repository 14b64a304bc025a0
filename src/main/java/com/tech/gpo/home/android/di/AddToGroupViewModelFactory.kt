/*
 * Supplies Koin with an add-to-group view model, built from the group update and thing assignment
 * services looked up in the scope that invokes it.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel
import com.tech.gpo.home.service.ThingAssignmentService
import com.tech.gpo.home.service.group.GroupUpdateService

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AddToGroupViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // Each call builds a new instance. If either service has no definition in the scope,
        // Koin's get throws here.
        return AddToGroupViewModel(p1.get<GroupUpdateService>(), p1.get<ThingAssignmentService>())
    }
}
