/*
 * Binds a ChangePasswordViewModel and exposes its confirm-new-password setter as a one-String
 * callback for the reset-password form.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ResetPasswordSetConfirmNewPasswordReference(
    receiver: Any?,
) : FunctionReferenceImpl(
        1,
        receiver,
        ChangePasswordViewModel::class.java,
        "setConfirmNewPassword",
        "setConfirmNewPassword1(Ljava/lang/String;)V",
        0,
    ),
    Function1<String, Any?> {
    /**
     * The text is forwarded unchanged, so any matching against the new password happens in the
     * view model.
     */
    override fun invoke(p0: String) {
        (this.receiver as ChangePasswordViewModel).setConfirmNewPassword1(p0)
    }
}
