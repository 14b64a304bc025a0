/*
 * Binds a ChangePasswordViewModel and exposes its current-password setter as a callback taking one
 * String.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChangePasswordSetPasswordReference(
    receiver: Any?,
) : FunctionReferenceImpl(
        1,
        receiver,
        ChangePasswordViewModel::class.java,
        "setPassword",
        "setPassword1(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    /**
     * The cast needs the receiver to be a ChangePasswordViewModel; any other receiver throws here.
     */
    override fun invoke(p0: String) {
        (this.receiver as ChangePasswordViewModel).setPassword1(p0)
    }
}
