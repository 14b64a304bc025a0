/*
 * A zero-argument callback that calls navigateBuildingGroupManagement with the building id that
 * was captured when the handler was created.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class GroupManagementHandler(
    private val navController: NavController,
    private val buildingId: Long,
) : () -> Unit {

    override fun invoke() {
        navController.navigateBuildingGroupManagement(buildingId)
    }

}
