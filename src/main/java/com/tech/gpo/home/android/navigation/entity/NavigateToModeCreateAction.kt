/*
 * A no-argument callback that opens mode creation through the navigateToModeCreate extension on
 * the held controller each time it runs.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.modes.navigateToModeCreate

class NavigateToModeCreateAction(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigateToModeCreate()
}
