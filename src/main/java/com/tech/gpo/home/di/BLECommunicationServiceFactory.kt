/*
 * Builds a BLECommunicationService for Koin from the BLE service and device authentication service
 * resolved in the calling scope. Injection parameters are ignored.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.DeviceAuthenticationService
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.communication.BLECommunicationService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injects the dependencies for [BLECommunicationService]
 */
internal class BLECommunicationServiceFactory : (Scope, ParametersHolder) -> BLECommunicationService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BLECommunicationService {
        // If either type has no definition, scope.get() throws here, so the constructor below
        // never runs.
        val bleService: BLEService = scope.get()
        val deviceAuthenticationService: DeviceAuthenticationService = scope.get()
        return BLECommunicationService(
            bleService = bleService,
            deviceAuthenticationService = deviceAuthenticationService
        )
    }

}
