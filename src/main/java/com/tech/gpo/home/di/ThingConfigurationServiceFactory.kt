/*
 * Assembles a ThingConfigurationService by resolving a repository, the thing API and the mode
 * service from the given Koin scope.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.ThingAPI
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.thing.ThingConfigurationService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ThingConfigurationServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val thingRepository = scope.get<ThingRepository>()
        val thingAPIService = scope.get<ThingAPI>()
        val modeService = scope.get<ModeService>()

        // The repository comes before the API here, the reverse of the order in the basic service
        // factory, and it must match this constructor.
        return ThingConfigurationService(
            thingRepository,
            thingAPIService,
            modeService
        )
    }
}
