/*
 * Supplies a WifiPasswordService for Koin, wrapping the WifiPasswordRepository resolved from the
 * scope; if that repository has no registration, Koin fails the lookup instead of building the
 * service.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.WifiPasswordRepository
import com.tech.gpo.home.service.WifiPasswordService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class WifiPasswordServiceDefinition : Function2<Scope, ParametersHolder, WifiPasswordService> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = WifiPasswordService(
        wifiPasswordRepository = scope.get<WifiPasswordRepository>()
    )
}
