/*
 * A private zero-argument callback that calls clearAndNavigateToHome on the held controller, so it
 * can only be used within this file.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome

private class ClearAndNavigateToHomeReference(
    private val navController: NavController,
) : () -> Unit {

    override fun invoke() {
        navController.clearAndNavigateToHome()
    }

}
