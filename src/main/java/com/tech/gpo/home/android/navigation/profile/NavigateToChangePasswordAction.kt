/*
 * Callable wrapper that calls navigateToChangePassword on its NavController when invoked.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController

class NavigateToChangePasswordAction(private val navController: NavController) { operator fun invoke() { navController.navigateToChangePassword() } }
