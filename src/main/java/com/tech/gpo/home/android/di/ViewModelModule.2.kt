package com.tech.gpo.home.android.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each entry builds a new factory and passes it the Koin scope plus the caller's parameters.
 * Missing definitions only fail when a screen first requests its view model.
 */
fun viewModelModule(): Module = module {
    viewModel { MainViewModelFactory()(this, it) }
    viewModel { ModeListViewModelFactory()(this, it) }
    viewModel { BuildingListViewModelFactory()(this, it) }
    viewModel { ChangePanelSurfaceViewModelFactory()(this, it) }
    viewModel { ChangeTimeZoneViewModelFactory()(this, it) }
    viewModel { CreateHomeViewModelFactory()(this, it) }
    viewModel { HeatingPanelViewModelFactory()(this, it) }
    viewModel { HeatingPanelGroupViewModelFactory()(this, it) }
    viewModel { WifiConnectionStatusViewModelFactory()(this, it) }
    viewModel { DeviceWifiSearchViewModelFactory()(this, it) }
    viewModel { DevicePinViewModelFactory()(this, it) }
    // This factory is an object, so it is called directly instead of being constructed first.
    viewModel { WifiInputPasswordViewModelFactory(this, it) }
}
