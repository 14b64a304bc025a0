/*
 * Returns NavController.navigateUp as a callback for the Wi-Fi password screen.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

fun wifiPasswordNavigateUp(navController: NavController): () -> Unit {
    return navController::navigateUp
}
