/*
 * PopUpTo configuration that sets inclusive, so the popUpTo target destination is removed as well.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.PopUpToBuilder

internal val deviceRegistrationStatusPopUp: PopUpToBuilder.() -> Unit = {
    inclusive = true
}
