/*
 * Returns a lambda that calls navigateUp on each invocation and discards its Boolean result.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

internal fun NavController.navigateUpReference(): () -> Unit = {
    navigateUp()
}
