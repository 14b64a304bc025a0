package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.GroupAPI
import com.tech.gpo.home.service.ThingAssignmentService
import com.tech.gpo.home.service.building.BuildingConfigurationService
import com.tech.gpo.home.service.group.GroupConfigurationService
import com.tech.gpo.home.service.thing.ThingBasicService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ThingAssignmentServiceDefinition : Function2<Scope, ParametersHolder, ThingAssignmentService> {
    /**
     * Named arguments make the argument order irrelevant. The GroupAPI goes into the parameter
     * named groupAPI. Lookup parameters are ignored.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = ThingAssignmentService(
        groupAPI = scope.get<GroupAPI>(),
        groupConfigurationService = scope.get<GroupConfigurationService>(),
        thingBasicService = scope.get<ThingBasicService>(),
        buildingConfigurationService = scope.get<BuildingConfigurationService>(),
    )
}
