/*
 * PopUpTo configuration that marks the target destination inclusive; its body is the same as
 * deviceRegistrationStatusPopUp.
 */
package com.tech.gpo.home.android.navigation.connect

import androidx.navigation.PopUpToBuilder

internal val inclusivePopUp: PopUpToBuilder.() -> Unit = {
    inclusive = true
}
