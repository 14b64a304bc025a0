/*
 * Converts an integer temperature from the screen to Float and writes it straight into the view
 * model's property, so 23 becomes 23.0f.
 */
package com.tech.gpo.home.android.navigation.buildings

import com.tech.gpo.home.android.presentation.screens.building.settings.panels.surface.temp.ChangePanelSurfaceViewModel

internal class OnPanelSurfaceTempChanged(private val viewModel: ChangePanelSurfaceViewModel) :
    (Int) -> Unit {
    override fun invoke(temp: Int) {
        viewModel.panelSurfaceTemp = temp.toFloat()
    }
}
