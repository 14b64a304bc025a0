package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

/**
 * Returns the action; each call pops one back stack entry.
 */
internal fun NavController.navigateUpAction(): () -> Unit = {
    navigateUp()
}
