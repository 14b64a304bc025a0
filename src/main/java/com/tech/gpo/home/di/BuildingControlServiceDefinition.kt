/*
 * Builds a BuildingControlService for Koin from six collaborators taken from the scope, and
 * combines building, thing, group and mode services with the CommandCoordinator.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingControlService
import com.tech.gpo.home.service.communication.CommandCoordinator
import com.tech.gpo.home.service.group.GroupControlService
import com.tech.gpo.home.service.thing.ThingControlService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BuildingControlServiceDefinition :
    Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The reified get<T>() calls resolve the same way as the get(T::class) form used by the
        // other definitions. Through this one call, BuildingBasicService pulls in EntityService
        // and that service's own dependencies, so this definition needs the thing and group
        // definitions to resolve as well.
        return BuildingControlService(
            scope.get<BuildingRepository>(),
            scope.get<BuildingBasicService>(),
            scope.get<ThingControlService>(),
            scope.get<GroupControlService>(),
            scope.get<ModeService>(),
            scope.get<CommandCoordinator>()
        )
    }
}
