/*
 * Supplies Koin injection parameters that hold the serial, building a new ParametersHolder on
 * every call.
 */
package com.tech.gpo.home.android.navigation.connect

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal class SerialParametersProvider(
    private val serial: String,
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder {
        return parametersOf(serial)
    }
}
