/*
 * An Int callback that opens mode editing for whatever id it receives, with no check on that id
 * here.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.modes.navigateToModeEdit

class NavigateToModeEditAction(private val navController: NavController) : (Int) -> Unit {
    override fun invoke(id: Int) = navController.navigateToModeEdit(id)
}
