/*
 * Gives Koin a TimeZoneService built around the TimeZoneAPI found in the scope; invoke ignores its
 * parameter holder, so lookup parameters have no effect.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.network.api.TimeZoneAPI
import com.tech.gpo.home.service.TimeZoneService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class TimeZoneServiceDefinition : Function2<Scope, ParametersHolder, TimeZoneService> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = TimeZoneService(
        timeZoneAPI = scope.get<TimeZoneAPI>()
    )
}
