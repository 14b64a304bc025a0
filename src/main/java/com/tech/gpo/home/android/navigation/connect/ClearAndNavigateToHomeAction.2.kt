package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

import com.tech.gpo.home.android.navigation.main.clearAndNavigateToHome

/**
 * Returns the action, so building it does not navigate yet.
 */
internal fun NavController.clearAndNavigateToHomeAction(): () -> Unit = {
    clearAndNavigateToHome()
}
