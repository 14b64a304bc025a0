/*
 * Builds an EntityService for Koin from the basic thing and group services, ModeService,
 * ProfileService and Preferences, all fetched from the scope.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.EntityService
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.thing.ThingBasicService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EntityServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // GroupBasicService also asks for ThingBasicService, so building this object asks the
        // scope for ThingBasicService twice.
        return EntityService(
            scope.get(ThingBasicService::class),
            scope.get(GroupBasicService::class),
            scope.get(ModeService::class),
            scope.get(ProfileService::class),
            scope.get(Preferences::class) ,
        )
    }
}
