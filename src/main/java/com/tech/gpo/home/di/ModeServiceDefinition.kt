/*
 * Creates a ModeService for Koin from the mode repository and API, the profile service, the
 * building repository and the Preferences store.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.ModeAPI
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.repository.ModeRepository
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.ProfileService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ModeServiceDefinition : Function2<Scope, ParametersHolder, ModeService> {
    /**
     * All five arguments are named, so reordering them cannot swap dependencies; each comes from
     * the scope, and the parameter holder is ignored.
     */
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = ModeService(
        modeRepository = scope.get<ModeRepository>(),
        modeAPI = scope.get<ModeAPI>(),
        profileService = scope.get<ProfileService>(),
        buildingRepository = scope.get<BuildingRepository>(),
        preferences = scope.get<Preferences>()
    )
}
