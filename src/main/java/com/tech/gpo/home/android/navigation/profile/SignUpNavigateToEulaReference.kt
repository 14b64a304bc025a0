/*
 * Wraps the navigateToEula function from the authorization navigation file as a no-argument
 * callback bound to a NavController. It carries that function's name and JVM signature.
 */
package com.tech.gpo.home.android.navigation.profile

import androidx.navigation.NavController
import com.tech.gpo.home.android.navigation.authorization.navigateToEula
import kotlin.jvm.internal.FunctionReferenceImpl

internal class SignUpNavigateToEulaReference(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        // File facade classes cannot be named directly from Kotlin source
        Class.forName("com.tech.gpo.home.android.navigation.authorization.AuthorizationKt"),
        "navigateToEula",
        "navigateToEula(Landroidx/navigation/NavController;)V",
        1,
    ),
    Function0<Any?> {
    /**
     * The bound receiver must be a NavController, or this cast throws ClassCastException.
     */
    override fun invoke() {
        (receiver as NavController).navigateToEula()
    }
}
