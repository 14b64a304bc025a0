/*
 * Callable wrapper that calls navigateToAboutApp on its NavController when invoked.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController

class NavigateToAboutAppAction(private val navController: NavController) { operator fun invoke() { navController.navigateToAboutApp() } }
