/*
 * Behaves the same as NavigateBackToHomeAction, calling navigateBackToHome on the held
 * NavController, but is a separate type.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.navigateBackToHome

class NavigateBackToHomeFromEditAction(private val navController: NavController) { operator fun invoke() { navController.navigateBackToHome() } }
