/*
 * Assembles a DeviceConnectionService for Koin from seven dependencies: BLE, claim-ownership and
 * time-zone access, plus the thing-update, BLE command, auto-connection and device authentication
 * services.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.ClaimOwnershipAPI
import com.tech.gpo.home.service.BLEAutoConnectionService
import com.tech.gpo.home.service.BLECommandService
import com.tech.gpo.home.service.DeviceAuthenticationService
import com.tech.gpo.home.service.DeviceConnectionService
import com.tech.gpo.home.service.TimeZoneService
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.thing.ThingUpdateService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class DeviceConnectionServiceDefinition : Function2<Scope, ParametersHolder, DeviceConnectionService> {
    /**
     * Each get call resolves in the same scope; if a dependency such as BLECommandService is
     * itself built by a definition, its own dependencies are resolved first, during this call.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = DeviceConnectionService(
        bleService = scope.get<BLEService>(),
        claimOwnershipAPI = scope.get<ClaimOwnershipAPI>(),
        timeZoneService = scope.get<TimeZoneService>(),
        thingUpdateService = scope.get<ThingUpdateService>(),
        bleCommandService = scope.get<BLECommandService>(),
        bleAutoConnectionService = scope.get<BLEAutoConnectionService>(),
        deviceAuthenticationService = scope.get<DeviceAuthenticationService>()
    )
}
