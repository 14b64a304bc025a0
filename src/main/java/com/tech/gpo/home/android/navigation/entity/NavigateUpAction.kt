/*
 * Navigates up once; .let { } discards navigateUp's Boolean so invoke returns Unit.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController

class NavigateUpAction(private val navController: NavController) : () -> Unit {
    override fun invoke() = navController.navigateUp().let { }
}
