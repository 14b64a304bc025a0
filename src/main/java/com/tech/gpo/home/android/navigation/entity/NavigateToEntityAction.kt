/*
 * Turns a NavController into an (Entity) -> Unit callback that opens the given entity through
 * navigateToEntity.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController

import com.tech.gpo.home.domain.Entity

class NavigateToEntityAction(
    private val navController: NavController
) : (Entity) -> Unit {

    override fun invoke(p0: Entity) {
        navController.navigateToEntity(p0)
    }
}
