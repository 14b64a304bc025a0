/*
 * A zero-argument callback that calls navigateToChangeTempSurfacePanel with the building id that
 * was fixed when the handler was created.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class ChangeTempSurfacePanelHandler(
    private val navController: NavController,
    private val buildingId: Long,
) : () -> Unit {

    override fun invoke() {
        navController.navigateToChangeTempSurfacePanel(buildingId)
    }

}
