/*
 * Callable wrapper that opens the Eula destination through the authorization package's
 * navigateToEula extension.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.authorization.navigateToEula

class NavigateToEulaAction(private val navController: NavController) { operator fun invoke() { navController.navigateToEula() } }
