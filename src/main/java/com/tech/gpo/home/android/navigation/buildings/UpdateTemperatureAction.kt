/*
 * Exposes the view model's updateTemperature as a no-argument callback that a screen can store and
 * call like a function.
 */
package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp.ChangePanelSurfaceViewModel

internal class UpdateTemperatureAction(
    private val viewModel: ChangePanelSurfaceViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.updateTemperature()
    }
}
