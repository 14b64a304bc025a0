/*
 * Builds a GroupControlService for Koin by fetching six collaborators from the scope: the group
 * repository, the basic group and thing services, ThingControlService, ModeService and the
 * CommandCoordinator.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupControlService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingControlService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GroupControlServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // ThingBasicService is asked for both directly and again through GroupBasicService. The
        // CommandCoordinator passed here is the same type that BuildingControlServiceDefinition
        // passes, so both control services take command handling from one kind of collaborator.
        return GroupControlService(
            scope.get(GroupRepository::class),
            scope.get(GroupBasicService::class),
            scope.get(ThingBasicService::class),
            scope.get(ThingControlService::class),
            scope.get(ModeService::class),
            scope.get(CommandCoordinator::class)
        )
    }
}
