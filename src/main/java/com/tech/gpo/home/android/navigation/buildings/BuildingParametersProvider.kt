/*
 * Wraps the building id in a Koin parameter holder, built anew on each invoke, for injections that
 * need that id.
 */
package com.tech.gpo.home.android.navigation.buildings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class BuildingParametersProvider(private val buildingId: Long) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(buildingId)
    }
}
