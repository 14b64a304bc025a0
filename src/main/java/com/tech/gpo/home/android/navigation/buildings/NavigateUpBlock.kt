/*
 * A private suspend wrapper around navigateUp that discards the Boolean result it returns and can
 * only be called from a coroutine.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavController

private class NavigateUpBlock(
    private val navController: NavController,
) {
    suspend operator fun invoke() {
        navController.navigateUp()
    }
}
