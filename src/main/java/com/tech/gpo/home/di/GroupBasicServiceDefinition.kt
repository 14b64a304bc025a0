/*
 * Builds a GroupBasicService for Koin from the group API, the group repository and
 * ThingBasicService, all taken from the scope.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.GroupAPI
import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.thing.ThingBasicService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GroupBasicServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The order here is API first and repository second, which is the opposite of several
        // sibling definitions, so it must follow this constructor's own parameter order.
        return GroupBasicService(
            scope.get(GroupAPI::class),
            scope.get(GroupRepository::class),
            scope.get(ThingBasicService::class),
        )
    }
}
