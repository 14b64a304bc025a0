/*
 * Nav options that pop entries above the Search route; Search itself stays because inclusive keeps
 * its default false.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavOptionsBuilder

import com.tech.gpo.home.android.navigation.Routes

internal val connectionErrorWhenFailedOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(Routes.ConnectDevice.Search.route)
}
