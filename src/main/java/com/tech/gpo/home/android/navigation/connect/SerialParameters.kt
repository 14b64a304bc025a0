/*
 * Returns a lazy Koin parameter supplier that wraps the given serial as its single injected
 * parameter.
 */
package com.tech.gpo.home.android.navigation.connect

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

internal fun serialParameters(serial: String): () -> ParametersHolder = {
    parametersOf(serial)
}
