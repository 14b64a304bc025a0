/*
 * Supplies Koin parameters for a view model: each invoke builds a new ParametersHolder that holds
 * only the serial.
 */
package com.tech.gpo.home.android.navigation.entity

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

class ViewModelParametersAction(
    private val serial: String
) : () -> ParametersHolder {
    override fun invoke(): ParametersHolder = parametersOf(serial)
}
