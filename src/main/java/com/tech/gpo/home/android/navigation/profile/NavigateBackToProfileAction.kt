/*
 * Callable wrapper that calls navigateBackToProfile on its NavController when invoked.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController

class NavigateBackToProfileAction(private val navController: NavController) { operator fun invoke() { navController.navigateBackToProfile() } }
