/*
 * Binds one heating panel to a no-argument callback that navigates to the add-to-group screen
 * using that panel's id.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController
import com.tech.gpo.home.domain.HeatingPanel

class NavigateToAddToGroupAction(
    private val navController: NavController,
    private val heatingPanel: HeatingPanel
) : () -> Unit {
    override fun invoke() = navController.navigateToAddToGroup(heatingPanel.id)
}
