/*
 * Builds a BLEAutoConnectionService for Koin by resolving its thing, BLE, device authentication
 * and BLE command services from the calling scope and passing them to the constructor by name. The
 * parameters holder is never read.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.BLEAutoConnectionService
import com.tech.gpo.home.service.BLECommandService
import com.tech.gpo.home.service.DeviceAuthenticationService
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.thing.ThingBasicService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injects dependencies for [BLEAutoConnectionService]
 */
internal class BLEAutoConnectionServiceFactory : (Scope, ParametersHolder) -> BLEAutoConnectionService {
    /**
     * Each scope.get() takes its type from the declared variable, and it throws if that type has
     * no definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): BLEAutoConnectionService {
        val thingBasicService: ThingBasicService = scope.get()
        val bleService: BLEService = scope.get()
        val deviceAuthentication: DeviceAuthenticationService = scope.get()
        val bleCommand: BLECommandService = scope.get()

        return BLEAutoConnectionService(
            thingBasicService = thingBasicService,
            bleService = bleService,
            deviceAuthenticationService = deviceAuthentication,
            bleCommandService = bleCommand
        )
    }

}
