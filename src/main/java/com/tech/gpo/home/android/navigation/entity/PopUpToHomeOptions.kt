/*
 * A shared navigation options block that pops the back stack down to the home route, leaving home
 * itself in place.
 */
package com.tech.gpo.home.android.navigation.entity

import androidx.navigation.NavOptionsBuilder
import com.tech.gpo.home.android.navigation.Routes

object PopUpToHomeOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(Routes.Home.route)
    }
}
