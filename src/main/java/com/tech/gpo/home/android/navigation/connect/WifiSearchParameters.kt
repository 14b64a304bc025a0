/*
 * Builds a Koin parameter supplier that passes the serial followed by a fixed false.
 */
package com.tech.gpo.home.android.navigation.connect

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

fun wifiSearchParameters(serial: String): () -> ParametersHolder {
    return { parametersOf(serial, false) }
}
