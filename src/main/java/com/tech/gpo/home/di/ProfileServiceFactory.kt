/*
 * Builds a ProfileService for Koin by resolving the user agent config, profile API and preferences
 * from the calling scope. Parameters given at injection time are not used.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.ProfileAPI
import com.tech.gpo.home.network.client.UserAgentConfig
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.ProfileService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injects the dependencies for [ProfileService]
 */
internal class ProfileServiceFactory : (Scope, ParametersHolder) -> ProfileService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileService {
        // The named arguments below keep each resolved value tied to its constructor parameter,
        // whatever order these lookups run in.
        val userAgent: UserAgentConfig = scope.get()
        val profileApi: ProfileAPI = scope.get()
        val preferences: Preferences = scope.get()
        return ProfileService(
            userAgentConfig = userAgent,
            profileAPI = profileApi,
            preferences = preferences
        )
    }

}
