/*
 * Returns NavController.navigateUp as a no-argument callback for the connection status screen.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

fun connectionStatusNavigateUp(navController: NavController): () -> Unit {
    return navController::navigateUp
}
