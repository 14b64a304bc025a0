/*
 * Provides Koin with an IotHubCommunicationService that holds both a CommandAPI and a
 * WebsocketService, each taken from the scope; nothing from the lookup parameters is used when
 * building it.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.CommandAPI
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.service.communication.IotHubCommunicationService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class IotHubCommunicationServiceDefinition : Function2<Scope, ParametersHolder, IotHubCommunicationService> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = IotHubCommunicationService(
        commandAPI = scope.get<CommandAPI>(),
        websocketService = scope.get<WebsocketService>()
    )
}
