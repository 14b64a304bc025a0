/*
 * Builds a ChangePasswordService for a Koin scope by resolving its API client, authentication
 * service and sign-out service from that scope and passing them to the constructor in order.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.ChangePasswordAPI
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.ChangePasswordService
import com.tech.gpo.home.service.SignOutService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChangePasswordServiceFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * The three lookups run before construction, so if the scope cannot resolve any one of them,
     * no service is created.
     */
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): Any {
        val api = scope.get<ChangePasswordAPI>()
        val authenticationService = scope.get<AuthenticationService>()
        val signOutService = scope.get<SignOutService>()

        return ChangePasswordService(api, authenticationService, signOutService)
    }
}
