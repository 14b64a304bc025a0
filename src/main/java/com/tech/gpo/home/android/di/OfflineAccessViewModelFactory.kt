package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel

import com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline.OfflineAccessViewModel

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OfflineAccessViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // The serial comes from the caller's parameters, the service from the scope.
        return OfflineAccessViewModel(p2.get(), p1.get())
    }
}
