/*
 * Builds the MainViewModel for Koin by resolving fourteen collaborators from the scope. They cover
 * authentication, buildings, groups, things, entities, timers, hierarchy sync, Wi-Fi, profiles,
 * device connection, the websocket, preferences, Bluetooth preferences and modes. The parameters
 * passed by the caller are never read.
 */
package com.tech.gpo.home.android.di

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.android.navigation.MainViewModel
import com.tech.gpo.home.android.service.WifiService
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.BluetoothPreferencesService
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.EntityService
import com.tech.gpo.home.service.HierarchySynchronisationService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.TimerService
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.thing.ThingBasicService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MainViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    /**
     * Each argument names its type explicitly, so each lookup targets exactly that class, and each
     * one needs a definition reachable from this scope. If any lookup fails, Koin throws before
     * the constructor runs. The inferred return type MainViewModel is a ViewModel subtype, which
     * satisfies the Function2 signature.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) = MainViewModel(
        authenticationService = scope.get<AuthenticationService>(),
        thingBasicService = scope.get<ThingBasicService>(),
        groupBasicService = scope.get<GroupBasicService>(),
        entityService = scope.get<EntityService>(),
        buildingBasicService = scope.get<BuildingBasicService>(),
        timerService = scope.get<TimerService>(),
        hierarchySynchronisationService = scope.get<HierarchySynchronisationService>(),
        wifiService = scope.get<WifiService>(),
        profileService = scope.get<ProfileService>(),
        deviceConnectionService = scope.get<DeviceConnectionService>(),
        websocketService = scope.get<WebsocketService>(),
        preferences = scope.get<Preferences>(),
        bluetoothPreferencesService = scope.get<BluetoothPreferencesService>(),
        modeService = scope.get<ModeService>()
    )
}
