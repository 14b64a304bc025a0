/*
 * Binds a ChangePasswordViewModel and exposes its new-password setter as a one-String callback for
 * the reset-password form.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ResetPasswordSetNewPasswordReference(
    receiver: Any?,
) : FunctionReferenceImpl(
        1,
        receiver,
        ChangePasswordViewModel::class.java,
        "setNewPassword",
        "setNewPassword1(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    /**
     * The receiver must be a ChangePasswordViewModel, or the cast throws on the first keystroke.
     */
    override fun invoke(p0: String) {
        (this.receiver as ChangePasswordViewModel).setNewPassword1(p0)
    }
}
