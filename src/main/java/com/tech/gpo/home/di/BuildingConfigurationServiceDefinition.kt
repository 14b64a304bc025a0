/*
 * Constructs a BuildingConfigurationService for Koin from three services and a repository, each
 * resolved from the scope by class.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingConfigurationService
import com.tech.gpo.home.service.thing.ThingConfigurationService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BuildingConfigurationServiceDefinition : Function2<Scope, ParametersHolder, BuildingConfigurationService> {
    /**
     * get(X::class) resolves by type, like the reified get<X>() form used elsewhere; if any of
     * these types is unregistered, Koin throws and no service is built.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = BuildingConfigurationService(
        buildingBasicService = scope.get(BuildingBasicService::class),
        buildingRepository = scope.get(BuildingRepository::class),
        thingConfigurationService = scope.get(ThingConfigurationService::class),
        modeService = scope.get(ModeService::class),
    )
}
