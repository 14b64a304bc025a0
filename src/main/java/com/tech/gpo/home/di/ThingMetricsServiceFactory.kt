/*
 * Builds a ThingMetricsService from the thing repository and the metrics API, both resolved from
 * the Koin scope passed to invoke.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.MetricsAPI
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.thing.ThingMetricsService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ThingMetricsServiceFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val thingRepository = scope.get<ThingRepository>()
        val metricsAPIService = scope.get<MetricsAPI>()

        // The repository comes first and the metrics API second, matching the order of the
        // constructor's parameters.
        return ThingMetricsService(
            thingRepository,
            metricsAPIService
        )
    }
}
