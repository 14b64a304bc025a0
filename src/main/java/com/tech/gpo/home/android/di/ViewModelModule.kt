/*
 * Registers the app's screen view models with Koin so each screen can obtain its view model from
 * the container. Most entries use viewModelOf with a constructor reference, which lets Koin fill
 * every constructor argument from its own definitions. The Wi-Fi password entry instead mixes
 * arguments supplied by the caller with one resolved from the graph. A second module, built by a
 * function, registers view models through factory objects whose names match view models listed
 * above; each factory receives the Koin scope and the call's parameters. Either module takes
 * effect only once it is loaded into Koin.
 */
package com.tech.gpo.home.android.di

import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.navigation.modes.ModeCreateViewModel
import com.tech.gpo.home.android.navigation.modes.ModeEditViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation.CodeConfirmationViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.recovery.AccountRecoveryViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.signin.SignInViewModel
import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import com.tech.gpo.home.android.presentation.screens.building.create.CreateHomeViewModel
import com.tech.gpo.home.android.presentation.screens.building.list.BuildingListViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.BuildingSettingsViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.group.management.GroupManagementViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp.ChangePanelSurfaceViewModel
import com.tech.gpo.home.android.presentation.screens.building.settings.timeZone.ChangeTimeZoneViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.connection.status.WifiConnectionStatusViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.input.password.WifiInputPasswordViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.connect.wifi.search.DeviceWifiSearchViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.pin.DevicePinViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.registation.RegistrationStatusViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.registrationSuccess.RegistrationSuccessViewModel
import com.tech.gpo.home.android.presentation.screens.device.add.search.DeviceSearchViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.group.SettingsGroupViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.share.access.offline.OfflineAccessViewModel
import com.tech.gpo.home.android.presentation.screens.device.settings.thing.SettingsThingViewModel
import com.tech.gpo.home.android.presentation.screens.device.smart_config.SmartConfigViewModel
import com.tech.gpo.home.android.presentation.screens.entity.AddToGroupViewModel
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelViewModel
import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.group.HeatingPanelGroupViewModel
import com.tech.gpo.home.android.presentation.screens.main.home.HomeViewModel
import com.tech.gpo.home.android.presentation.screens.main.profile.ProfileViewModel
import com.tech.gpo.home.android.presentation.screens.main.profile.edit.profile.EditProfileViewModel
import com.tech.gpo.home.android.presentation.screens.modes.list.ModeListViewModel
import com.tech.gpo.home.android.presentation.screens.quick.monitoring.QuickMonitoringViewModel
import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel

import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module
import org.koin.core.module.Module

/**
 * A single top-level Module value, so every reference shares the same definitions. View models
 * created from it are tied to the ViewModelStore of the requesting owner, so one instance survives
 * configuration changes within that owner.
 */
val viewModelModule = module {
    // ==================== Authorization ====================
    viewModelOf(::MainViewModel)
    // With a constructor reference, every parameter type must already have a Koin definition.
    // Otherwise resolution fails at runtime when the screen first asks for this view model, not
    // when the module is declared.
    viewModelOf(::SignInViewModel)
    viewModelOf(::SignUpViewModel)
    viewModelOf(::AccountRecoveryViewModel)
    viewModelOf(::CodeConfirmationViewModel)
    // ==================== Home & Settings ====================
    viewModelOf(::HomeViewModel)
    viewModelOf(::AddToGroupViewModel)
    viewModelOf(::ProfileViewModel)
    viewModelOf(::EditProfileViewModel)
    viewModelOf(::ChangePasswordViewModel)
    // ==================== Building & Rooms ====================
    viewModelOf(::BuildingListViewModel)
    viewModelOf(::BuildingSettingsViewModel)
    viewModelOf(::CreateHomeViewModel)
    viewModelOf(::GroupManagementViewModel)
    // ==================== Device Management ====================
    viewModelOf(::SettingsThingViewModel)
    viewModelOf(::SettingsGroupViewModel)
    viewModelOf(::DeviceSearchViewModel)
    viewModelOf(::RegistrationStatusViewModel)
    viewModelOf(::RegistrationSuccessViewModel)
    viewModelOf(::ChangePanelSurfaceViewModel)
    viewModelOf(::ChangeTimeZoneViewModel)
    viewModelOf(::OfflineAccessViewModel)
    // ==================== Entity Control ====================
    viewModelOf(::HeatingPanelViewModel)
    viewModelOf(::HeatingPanelGroupViewModel)
    // ==================== Modes ====================
    viewModelOf(::ModeListViewModel)
    viewModelOf(::ModeCreateViewModel)
    viewModelOf(::ModeEditViewModel)
    // ==================== QuickMonitoring ====================
    viewModelOf(::QuickMonitoringViewModel)
    // ==================== WiFi Provisioning ====================
    // Built from the parameters passed at injection time
    viewModel { params -> WifiInputPasswordViewModel(params.get(), params.get(), get()) }
    // The password entry above takes its first two constructor arguments from the parameters the
    // screen passes when requesting it, and only the third from the graph. The caller must
    // therefore supply both values or creation fails.
    viewModelOf(::WifiConnectionStatusViewModel)
    viewModelOf(::DeviceWifiSearchViewModel)
    // smart config
    viewModelOf(::SmartConfigViewModel)
    // pin flow
    viewModelOf(::DevicePinViewModel)
}

/**
 * Returns a new Module on every call, each holding its own set of definitions. It shares its name
 * with the property above but is a separate declaration, so a caller picks one by writing
 * viewModelModule or viewModelModule().
 */
fun viewModelModule(): Module = module {
    // Each definition creates a fresh factory object and invokes it with the current Koin scope
    // (this) and the parameters passed by the requester (it). How the view model's arguments are
    // then resolved is decided inside that factory.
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
    // Unlike the entries above, WifiInputPasswordViewModelFactory is called directly with the
    // scope and parameters instead of being constructed and then invoked. The parameters the
    // requester passes reach it unchanged.
    viewModel { WifiInputPasswordViewModelFactory(this, it) }
}
