package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline.OfflineAccessViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OfflineAccessViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // OfflineAccessViewModel takes no dependencies, so nothing is resolved from the scope
        // here.
        return OfflineAccessViewModel()
    }
}
