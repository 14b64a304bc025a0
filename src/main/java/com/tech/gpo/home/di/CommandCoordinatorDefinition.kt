/*
 * Builds the CommandCoordinator for Koin from a CommunicationService and the ThingRepository
 * resolved in the scope; the parameter holder is not read, so the result depends only on what the
 * scope holds.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.communication.CommunicationService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class CommandCoordinatorDefinition : Function2<Scope, ParametersHolder, CommandCoordinator> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = CommandCoordinator(
        communicationService = scope.get<CommunicationService>(),
        thingRepository = scope.get<ThingRepository>()
    )
}
