/*
 * Builds a SignOutService for Koin from five dependencies resolved in the calling scope: the app
 * database, preferences, user agent config, authentication service and websocket service. The
 * parameters holder is not read.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.AppDatabase
import com.tech.gpo.home.network.client.UserAgentConfig
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.SignOutService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Injects the dependencies for [SignOutService]
 */
internal class SignOutServiceFactory : (Scope, ParametersHolder) -> SignOutService {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SignOutService {
        // Each lookup takes its type from the declared variable. A type with no definition in this
        // scope makes get() throw, and no SignOutService is built.
        val database: AppDatabase = scope.get()
        val preferences: Preferences = scope.get()
        val userAgent: UserAgentConfig = scope.get()
        val authenticationService: AuthenticationService = scope.get()
        val websocketService: WebsocketService = scope.get()
        return SignOutService(
            database = database,
            preferences = preferences,
            userAgentConfig = userAgent,
            authenticationService = authenticationService,
            websocketService = websocketService
        )
    }
}
