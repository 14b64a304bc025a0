/*
 * Callable wrapper that moves to registration completion through the authorization package's
 * navigateToRegistrationCompletion extension on the held NavController.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.authorization.navigateToRegistrationCompletion

class NavigateToRegistrationCompletionAction(private val navController: NavController) { operator fun invoke() { navController.navigateToRegistrationCompletion() } }
