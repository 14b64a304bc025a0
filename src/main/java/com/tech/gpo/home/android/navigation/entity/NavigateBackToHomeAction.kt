/*
 * A no-argument callback that runs the navigateBackToHome extension on the held navigation
 * controller each time it is invoked.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.navigateBackToHome

class NavigateBackToHomeAction(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigateBackToHome()
}
