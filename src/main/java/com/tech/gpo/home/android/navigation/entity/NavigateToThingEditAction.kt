/*
 * Captures one thing id at construction, so each invocation always opens the edit screen for that
 * same thing.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.edit.thing.navigateToThingEdit

class NavigateToThingEditAction(private val navController: NavController, private val id: Long) : () -> Unit {
    override fun invoke() = navController.navigateToThingEdit(id)
}
