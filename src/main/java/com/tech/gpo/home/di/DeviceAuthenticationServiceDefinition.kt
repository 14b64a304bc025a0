/*
 * Supplies a DeviceAuthenticationService to Koin, pairing the device authentication repository
 * with the thing repository; both come from the scope given to invoke, and lookup parameters are
 * ignored.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.DeviceAuthenticationRepository
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.DeviceAuthenticationService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DeviceAuthenticationServiceDefinition : Function2<Scope, ParametersHolder, DeviceAuthenticationService> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = DeviceAuthenticationService(
        deviceAuthenticationRepository = scope.get<DeviceAuthenticationRepository>(),
        thingRepository = scope.get<ThingRepository>()
    )
}
