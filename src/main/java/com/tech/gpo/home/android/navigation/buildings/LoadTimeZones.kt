/*
 * Asks the time zone view model to load zones, and leaves the screen by navigating up when the
 * load returns false.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.presentation.screens.building.settings.timeZone.ChangeTimeZoneViewModel

internal suspend fun loadTimeZonesOrNavigateUp(
    viewModel: ChangeTimeZoneViewModel,
    navController: NavController,
) {
    if (!viewModel.loadTimeZones()) {
        navController.navigateUp()
    }
}
