/*
 * Callable object that returns to the home destination by calling the navigateBackToHome extension
 * on its held NavController.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.navigateBackToHome

class NavigateBackToHomeAction(private val navController: NavController) {
    operator fun invoke() { navController.navigateBackToHome() }
}
