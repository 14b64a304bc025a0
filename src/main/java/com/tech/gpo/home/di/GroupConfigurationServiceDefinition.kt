/*
 * Builds a GroupConfigurationService for Koin from the group repository, GroupBasicService,
 * ThingConfigurationService and ModeService fetched from the scope.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupConfigurationService
import com.tech.gpo.home.service.thing.ThingConfigurationService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class GroupConfigurationServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // Resolving GroupBasicService also resolves GroupAPI, GroupRepository and
        // ThingBasicService, so this definition depends on all three being registered.
        return GroupConfigurationService(
            scope.get(GroupRepository::class),
            scope.get(GroupBasicService::class),
            scope.get(ThingConfigurationService::class),
            scope.get(ModeService::class),
        )
    }
}
