/*
 * Builds a UserService for Koin around the UserRepository resolved from the scope; any parameters
 * supplied at lookup are not read.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.UserRepository
import com.tech.gpo.home.service.UserService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class UserServiceDefinition : Function2<Scope, ParametersHolder, UserService> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = UserService(
        userRepository = scope.get<UserRepository>()
    )
}
