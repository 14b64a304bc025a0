/*
 * Produces a ThingControlService from the repository, the mode service, a command coordinator and
 * a ThingBasicService, all taken from the Koin scope.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingControlService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ThingControlServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val repository = scope.get<ThingRepository>()
        // This resolves through whatever definition the scope holds for ThingBasicService, so that
        // definition's own dependencies must also be available here.
        val thingBasicService = scope.get<ThingBasicService>()
        val modeService = scope.get<ModeService>()
        val commandCoordinator = scope.get<CommandCoordinator>()
        return ThingControlService(repository, thingBasicService, modeService, commandCoordinator)
    }
}
