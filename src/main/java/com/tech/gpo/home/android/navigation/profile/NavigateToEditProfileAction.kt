/*
 * Callable wrapper that calls navigateToEditProfile on its NavController when invoked.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController

class NavigateToEditProfileAction(private val navController: NavController){ operator fun invoke() { navController.navigateToEditProfile() } }
