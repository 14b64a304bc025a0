/*
 * Builds a GroupUpdateService for Koin from the group API, the group repository, GroupBasicService
 * and ThingUpdateService, each fetched from the scope.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.GroupAPI
import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupUpdateService
import com.tech.gpo.home.service.thing.ThingUpdateService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GroupUpdateServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The arguments are positional, so reordering GroupAPI and GroupRepository would need the
        // constructor changed to match.
        return GroupUpdateService(
            scope.get(GroupAPI::class),
            scope.get(GroupRepository::class),
            scope.get(GroupBasicService::class),
            scope.get(ThingUpdateService::class),
        )
    }
}
