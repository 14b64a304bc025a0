/*
 * Binds one heating panel and a captured on flag to a callback that switches the panel's state.
 */
package com.tech.gpo.home.android.navigation.entity

import com.tech.gpo.home.android.presentation.screens.entity.heating.panel.HeatingPanelViewModel
import com.tech.gpo.home.domain.HeatingPanel

class SwitchPanelStateAction(
        private val viewModel: HeatingPanelViewModel,
        private val heatingPanel: HeatingPanel,
        private val stateOn: Boolean
) : () -> Unit {

    override fun invoke() {
        // stateOn is negated: built with true it sends false, built with false it sends true,
        // toggling relative to the captured value.
        viewModel.switchPanelState(heatingPanel.id, !stateOn)
    }
}
