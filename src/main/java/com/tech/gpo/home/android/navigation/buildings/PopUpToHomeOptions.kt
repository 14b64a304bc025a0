/*
 * A single shared navigation options block that pops the back stack down to the home route,
 * keeping home itself.
 */
package com.tech.gpo.home.android.navigation.buildings

import androidx.navigation.NavOptionsBuilder
import com.tech.gpo.home.android.navigation.Routes

internal object PopUpToHomeOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(route = Routes.Home.route)
    }
}
