/*
 * Builds a BLECommandService for Koin by resolving its command coordinator, BLE communication
 * service and command API from the scope that Koin passes to invoke.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.CommandAPI
import com.tech.gpo.home.service.BLECommandService
import com.tech.gpo.home.service.communication.BLECommunicationService
import com.tech.gpo.home.service.communication.CommandCoordinator

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Implementing Function2 of Scope and ParametersHolder lets an instance stand in wherever Koin
 * expects a definition lambda.
 */
internal class BLECommandServiceDefinition : Function2<Scope, ParametersHolder, BLECommandService> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = BLECommandService(
        commandCoordinator = scope.get<CommandCoordinator>(),
        bleCommunicationService = scope.get<BLECommunicationService>(),
        commandAPI = scope.get<CommandAPI>()
    )
}
