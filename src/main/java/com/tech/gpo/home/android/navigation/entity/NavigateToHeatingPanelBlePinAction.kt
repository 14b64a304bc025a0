/*
 * Binds one heating panel to a no-argument callback that calls navigateToHeatingPanelBlePin,
 * passing the panel's serial rather than its id as the other panel actions do.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController
import com.tech.gpo.home.domain.HeatingPanel

class NavigateToHeatingPanelBlePinAction(
    private val navController: NavController,
    private val heatingPanel: HeatingPanel
) : () -> Unit {
    override fun invoke() {
        navController.navigateToHeatingPanelBlePin(heatingPanel.serial)
    }
}
