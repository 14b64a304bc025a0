/*
 * Builds an AggregatedCommunicationService for Koin by fetching the IoT Hub and BLE communication
 * services and the BLEService from the given scope and passing them to its constructor.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.communication.AggregatedCommunicationService
import com.tech.gpo.home.service.communication.BLECommunicationService
import com.tech.gpo.home.service.communication.IotHubCommunicationService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AggregatedCommunicationServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Kotlin evaluates these arguments left to right, so if any type has no definition, Koin's
        // get throws and the later ones are never resolved.
        return AggregatedCommunicationService(
            scope.get(IotHubCommunicationService::class),
            scope.get(BLECommunicationService::class),
            scope.get(BLEService::class)
        )
    }
}
