/*
 * Builds a HierarchySynchronisationService for Koin by fetching fourteen collaborators from the
 * scope and passing them to its constructor by position. These cover the basic, update,
 * configuration and metrics services for things, the basic and update services for groups and
 * buildings, mode and user services, the websocket service, the synchronisation API,
 * authentication and the AppDatabase. Because it fetches the basic services, building it also runs
 * the thing, group and building definitions in this package, such as EntityService through
 * BuildingBasicService.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.network.api.HierarchySynchronisationAPI
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.HierarchySynchronisationService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.UserService
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingUpdateService
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupUpdateService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingConfigurationService
import com.tech.gpo.home.service.thing.ThingMetricsService
import com.tech.gpo.home.service.thing.ThingUpdateService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HierarchySynchronisationServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The fourteen arguments are resolved left to right, and a missing definition for any of
        // them throws before construction begins. Any new dependency must go at the matching
        // constructor position. For example, swapping the two group services would hand
        // GroupUpdateService to a GroupBasicService parameter, and the build would fail to
        // compile.
        return HierarchySynchronisationService(
            scope.get(ThingBasicService::class),
            scope.get(ThingUpdateService::class),
            scope.get(ThingConfigurationService::class),
            scope.get(ThingMetricsService::class),
            scope.get(GroupBasicService::class),
            scope.get(GroupUpdateService::class),
            scope.get(BuildingBasicService::class),
            scope.get(BuildingUpdateService::class),
            scope.get(ModeService::class),
            scope.get(UserService::class),
            scope.get(WebsocketService::class),
            scope.get(HierarchySynchronisationAPI::class),
            scope.get(AuthenticationService::class),
            scope.get(AppDatabase::class)
        )
    }
}
