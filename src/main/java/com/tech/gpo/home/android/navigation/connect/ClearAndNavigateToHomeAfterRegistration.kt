/*
 * Returns a deferred callback; creating it does nothing, and each invocation calls
 * clearAndNavigateToHome on this controller.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome

internal fun NavController.clearAndNavigateToHomeAfterRegistration(): () -> Unit = {
    clearAndNavigateToHome()
}
