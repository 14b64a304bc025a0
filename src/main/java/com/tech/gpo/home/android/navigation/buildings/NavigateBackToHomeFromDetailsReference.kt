/*
 * A zero-argument callback that calls navigateBackToHome on the held controller, the same call
 * that NavigateBackToHomeReference makes.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.navigateBackToHome

internal class NavigateBackToHomeFromDetailsReference(
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        navController.navigateBackToHome()
    }

}
