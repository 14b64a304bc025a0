/*
 * Wraps the top-level navigateBackToHome function as a no-argument callback bound to a
 * NavController for the reset-password screen. It also carries the function's name and JVM
 * signature, so it reports itself as a reference to that function.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.main.navigateBackToHome
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ResetPasswordNavigateBackToHomeReference(
    receiver: Any?,
) : FunctionReferenceImpl(
        0,
        receiver,
        // File facade classes cannot be named directly from Kotlin source
        Class.forName("com.tech.gpo.home.android.navigation.main.MainKt"),
        "navigateBackToHome",
        "navigateBackToHome(Landroidx/navigation/NavController;)V",
        1,
    ),
    Function0<Any?> {
    /**
     * The bound receiver must be a NavController, or this cast throws ClassCastException.
     */
    override fun invoke() {
        (receiver as NavController).navigateBackToHome()
    }
}
