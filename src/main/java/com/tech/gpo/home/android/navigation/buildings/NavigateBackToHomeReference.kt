/*
 * A zero-argument callback that calls navigateBackToHome on the held controller, with behavior
 * identical to NavigateBackToHomeFromDetailsReference.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.navigateBackToHome

internal class NavigateBackToHomeReference(
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        navController.navigateBackToHome()
    }

}
