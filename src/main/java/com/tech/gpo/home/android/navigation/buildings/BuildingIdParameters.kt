/*
 * Wraps a fixed building id as a function that Koin can call to build a parameters holder for
 * injection.
 */
package com.tech.gpo.home.android.navigation.buildings

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class BuildingIdParameters(private val buildingId: Long) : () -> ParametersHolder {
    override operator fun invoke(): ParametersHolder {
        return parametersOf(buildingId)
    }
}
