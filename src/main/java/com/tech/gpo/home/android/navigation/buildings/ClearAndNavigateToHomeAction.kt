/*
 * Delegates to the clearAndNavigateToHome extension on its NavController, usable anywhere a
 * no-argument callback is expected.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome

internal class ClearAndNavigateToHomeAction(private val navController: NavController) : () -> Unit {
    override operator fun invoke() {
        navController.clearAndNavigateToHome()
    }
}
