/*
 * Creates a ThingBasicService from six dependencies resolved out of a Koin scope, including the
 * thing API, repository, BLE service and preferences.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.ThingAPI
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.DeviceAuthenticationService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.thing.ThingBasicService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The (Scope, ParametersHolder) -> Any shape is the same as a Koin definition lambda with a Scope
 * receiver, so an instance can be used where such a definition is expected. Callers receive Any
 * and must cast the result.
 */
class ThingBasicServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val api = scope.get<ThingAPI>()
        val repository = scope.get<ThingRepository>()
        val modeService = scope.get<ModeService>()
        val bleService = scope.get<BLEService>()
        val deviceAuthenticationService = scope.get<DeviceAuthenticationService>()
        val preferences = scope.get<Preferences>()
        // The arguments are passed by position, so their order must match the ThingBasicService
        // constructor exactly.
        return ThingBasicService(
            api,
            repository,
            modeService,
            bleService,
            deviceAuthenticationService,
            preferences
        )
    }
}
