/*
 * Turns a navigation controller into a no-argument action that calls its clearAndNavigateToHome
 * extension.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome

private class ClearAndNavigateToHomeAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.clearAndNavigateToHome()
    }
}

/**
 * The returned lambda captures this controller and calls clearAndNavigateToHome on it on every
 * invocation.
 */
internal fun NavController.clearAndNavigateToHomeAction(): () -> Unit = {
    clearAndNavigateToHome()
}
