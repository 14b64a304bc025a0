/*
 * Nav options that pop entries above the Search route, non-inclusively, with the same body as
 * connectionErrorWhenFailedOptions.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavOptionsBuilder

import com.tech.gpo.home.android.navigation.Routes

internal val connectionSettingsOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(Routes.ConnectDevice.Search.route)
}
