/*
 * Builds an AuthenticationService for Koin from the authentication repository, the authentication
 * API and a shared HttpClient, all fetched from the scope it is given.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.AuthenticationAPI
import com.tech.gpo.home.repository.AuthenticationRepository
import com.tech.gpo.home.service.AuthenticationService
import io.ktor.client.HttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AuthenticationServiceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        // The arguments must stay in the constructor's declared order, because they are passed by
        // position rather than by name.
        return AuthenticationService(
            scope.get(AuthenticationRepository::class),
            scope.get(AuthenticationAPI::class),
            scope.get(HttpClient::class)
        )
    }
}
