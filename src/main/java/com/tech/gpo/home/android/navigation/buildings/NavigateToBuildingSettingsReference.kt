/*
 * A building id callback that passes whichever id it receives straight to
 * navigateToBuildingSettings on the held controller.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

internal class NavigateToBuildingSettingsReference(
    private val navController: NavController,
) : ((Long) -> Unit) {

    override fun invoke(id: Long) {
        navController.navigateToBuildingSettings(id)
    }

}
