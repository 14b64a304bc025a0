/*
 * Nav options that pop up to and including RegistrationStatus, because inclusivePopUp sets
 * inclusive, so that destination is removed too.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavOptionsBuilder

import com.tech.gpo.home.android.navigation.Routes

internal val connectionSuccessOptions: NavOptionsBuilder.() -> Unit = {
    popUpTo(Routes.ConnectDevice.RegistrationStatus.route, inclusivePopUp)
}
