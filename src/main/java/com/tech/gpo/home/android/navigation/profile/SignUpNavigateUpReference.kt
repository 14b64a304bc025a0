/*
 * Adapts NavController.navigateUp, which returns a Boolean, into a no-argument callback for the
 * sign-up screen.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import kotlin.jvm.internal.AdaptedFunctionReference

internal class SignUpNavigateUpReference(receiver: Any?) :
    AdaptedFunctionReference(
        0,
        receiver,
        NavController::class.java,
        "navigateUp",
        "navigateUp()Z",
        8,
    ),
    Function0<Any?> {
    /**
     * The Boolean result is discarded, so a failed pop goes unnoticed.
     */
    override fun invoke() {
        (receiver as NavController).navigateUp()
    }
}
