/*
 * Adapts NavController.navigateUp, which returns a Boolean, into a no-argument callback bound to
 * one controller.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import kotlin.jvm.internal.AdaptedFunctionReference

internal class ChangePasswordNavigateUpReference(receiver: Any?) : AdaptedFunctionReference(
    0,
    receiver,
    NavController::class.java,
    "navigateUp",
    "navigateUp()Z",
    8,
),
    Function0<Any?> {
    /**
     * The returned Boolean is dropped, so callers can't tell whether a screen was popped.
     */
    override fun invoke() {
        (receiver as NavController).navigateUp()
    }
}
