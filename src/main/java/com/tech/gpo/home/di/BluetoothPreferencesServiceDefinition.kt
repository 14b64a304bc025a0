/*
 * Supplies Koin with a BluetoothPreferencesService whose one dependency, the Preferences store, is
 * looked up from the scope each time invoke runs.
 */
package com.tech.gpo.home.di

import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.BluetoothPreferencesService

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BluetoothPreferencesServiceDefinition : Function2<Scope, ParametersHolder, BluetoothPreferencesService> {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder) = BluetoothPreferencesService(
        preferences = scope.get<Preferences>()
    )
}
