/*
 * Callable wrapper for NavController.navigateUp; the Boolean it returns is discarded.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController

class NavigateUpAction(private val navController: NavController) { operator fun invoke() { navController.navigateUp() } }
