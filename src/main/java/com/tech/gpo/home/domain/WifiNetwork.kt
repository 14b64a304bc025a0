/*
 * Pairs a Wi-Fi network's name with its password flag and signal strength.
 */
package com.tech.gpo.home.domain

data class WifiNetwork(val name: String, val passwordProtected: Boolean, val signalStrength: SignalStrength)
