/*
 * A zero-argument callback that calls navigateToChangeTimeZone with the building id that was
 * captured when the handler was built.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class ChangeTimeZoneHandler(
    private val navController: NavController,
    private val buildingId: Long,
) : () -> Unit {

    override fun invoke() {
        navController.navigateToChangeTimeZone(buildingId)
    }

}
