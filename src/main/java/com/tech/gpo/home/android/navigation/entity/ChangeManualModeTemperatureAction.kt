/*
 * Binds one heating panel to a nullable temperature callback that forwards changes to the panel
 * view model.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelViewModel
import com.tech.gpo.home.domain.HeatingPanel

class ChangeManualModeTemperatureAction(
        private val viewModel: HeatingPanelViewModel,
        private val heatingPanel: HeatingPanel
) : (Float?) -> Unit {

    override fun invoke(temperature: Float?) {
        // A null temperature is sent as 0f, so clearing the value still makes the call and
        // requests zero.
        viewModel.changeHeatingPanelManualModeTemperature(heatingPanel.id, temperature ?: 0f)
    }
}
