/*
 * Builds a Koin parameter supplier that carries the serial and then the SSID, in that order.
 */
package com.tech.gpo.home.android.navigation.connect

import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf

fun wifiPasswordParameters(serial: String, ssid: String): () -> ParametersHolder {
    return { parametersOf(serial, ssid) }
}
