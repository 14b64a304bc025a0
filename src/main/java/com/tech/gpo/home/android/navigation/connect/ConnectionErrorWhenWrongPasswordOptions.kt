/*
 * Nav options that pop entries above the WifiPassword route; WifiPassword stays on the stack
 * because inclusive is not set.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavOptionsBuilder

import com.tech.gpo.home.android.navigation.Routes

internal val connectionErrorWhenWrongPasswordOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(Routes.ConnectDevice.WifiPassword.route)
}
