/*
 * Wraps the navigateBackToProfile function, declared in this package's Profile file, as a
 * no-argument callback bound to a NavController. Each invoke runs it on that receiver.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChangePasswordNavigateBackToProfileReference(
    receiver: Any?,
) : FunctionReferenceImpl(
        0,
        receiver,
        // File facade classes cannot be named directly from Kotlin source
        Class.forName("com.tech.gpo.home.android.navigation.profile.ProfileKt"),
        "navigateBackToProfile",
        "navigateBackToProfile(Landroidx/navigation/NavController;)V",
        1,
    ),
    Function0<Any?> {
    /**
     * The receiver is cast on every call, so a receiver of any other type fails here and not at
     * construction.
     */
    override fun invoke() {
        (receiver as NavController).navigateBackToProfile()
    }
}
