/*
 * Nav options that pop up to and including the Search route, because deviceRegistrationStatusPopUp
 * sets inclusive, so Search is removed too.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavOptionsBuilder

import com.tech.gpo.home.android.navigation.Routes

internal val deviceRegistrationStatusOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(Routes.ConnectDevice.Search.route, deviceRegistrationStatusPopUp)
}
