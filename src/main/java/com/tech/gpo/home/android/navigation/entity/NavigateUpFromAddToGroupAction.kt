/*
 * Matches NavigateUpAction: navigates up once and drops navigateUp's Boolean through .let { } to
 * return Unit.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController

class NavigateUpFromAddToGroupAction(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigateUp().let { }
}
