/*
 * Builds a BuildingBasicService for Koin by fetching the building repository, the building API,
 * Preferences and the EntityService from the scope and passing them in order.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.BuildingAPI
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.EntityService
import com.tech.gpo.home.service.building.BuildingBasicService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BuildingBasicServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Fetching EntityService here runs EntityServiceDefinition first, and that in turn fetches
        // ThingBasicService, GroupBasicService, ModeService, ProfileService and Preferences.
        return BuildingBasicService(
            scope.get(BuildingRepository::class),
            scope.get(BuildingAPI::class),
            scope.get(Preferences::class),
            scope.get(EntityService::class)
        )
    }
}
