/*
 * Returns a callback that runs navigateUp and then navigateToConnect, in that order, on this
 * NavController.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

internal fun NavController.navigateUpAndNavigateToConnect(): () -> Unit = {
    navigateUp()
    navigateToConnect()
}
