package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavController

class NavigateUpAction(
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        // The Boolean from navigateUp is dropped, so callers cannot tell whether a pop happened.
        navController.navigateUp()
    }
}
