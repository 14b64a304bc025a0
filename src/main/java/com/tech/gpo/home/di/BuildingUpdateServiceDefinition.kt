/*
 * Wires a BuildingUpdateService for Koin from the building repository and API plus the basic,
 * thing-update and group-update services, all fetched from the scope passed to invoke.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.BuildingAPI
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingUpdateService
import com.tech.gpo.home.service.group.GroupUpdateService
import com.tech.gpo.home.service.thing.ThingUpdateService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition for building update service.
 */
internal class BuildingUpdateServiceDefinition : Function2<Scope, ParametersHolder, BuildingUpdateService> {
    /**
     * Arguments are evaluated top to bottom, so the dependencies are resolved in that order;
     * lookup parameters in parameterHolder are ignored.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = BuildingUpdateService(
        buildingRepository = scope.get(BuildingRepository::class),
        buildingAPI = scope.get(BuildingAPI::class),
        buildingBasicService = scope.get(BuildingBasicService::class),
        thingUpdateService = scope.get(ThingUpdateService::class),
        groupUpdateService = scope.get(GroupUpdateService::class)
    )
}
