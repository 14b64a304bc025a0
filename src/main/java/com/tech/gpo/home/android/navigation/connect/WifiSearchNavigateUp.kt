/*
 * Returns NavController.navigateUp as a callback for the Wi-Fi search screen.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

fun wifiSearchNavigateUp(navController: NavController): () -> Unit {
    return navController::navigateUp
}
