/*
 * Packages a navigation controller as a no-argument action that calls its navigateToSmartConfig
 * extension.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

internal class NavigateToSmartConfigAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.navigateToSmartConfig()
    }
}
