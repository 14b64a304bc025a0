/*
 * Creates a ThingUpdateService from the thing API, the repository and a ThingConfigurationService,
 * each resolved from the Koin scope.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.ThingAPI
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.thing.ThingConfigurationService
import com.tech.gpo.home.service.thing.ThingUpdateService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ThingUpdateServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val thingAPIService = scope.get<ThingAPI>()
        val thingRepository = scope.get<ThingRepository>()
        // The configuration service comes from its own definition in the scope, so that
        // definition's dependencies must also resolve for this build to succeed.
        val thingConfigurationService = scope.get<ThingConfigurationService>()

        return ThingUpdateService(
            thingAPIService,
            thingRepository,
            thingConfigurationService
        )
    }
}
