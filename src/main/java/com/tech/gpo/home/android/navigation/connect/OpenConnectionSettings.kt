/*
 * Builds a callback that opens connection settings for the given device serial.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.NavController

fun openConnectionSettings(navController: NavController, serial: String): () -> Unit {
    return {
        navController.navigateToConnectionSettings(serial = serial)
    }
}
