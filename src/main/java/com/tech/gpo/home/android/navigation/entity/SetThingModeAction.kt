/*
 * Binds one heating panel to an Int callback that sets its mode through the panel view model.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelViewModel
import com.tech.gpo.home.domain.HeatingPanel

class SetThingModeAction(
        private val viewModel: HeatingPanelViewModel,
        private val heatingPanel: HeatingPanel
) : (Int) -> Unit {

    override fun invoke(mode: Int) {
        // The panel is addressed by its id, and the mode Int is passed through unchanged.
        viewModel.setThingMode(heatingPanel.id, mode)
    }
}
