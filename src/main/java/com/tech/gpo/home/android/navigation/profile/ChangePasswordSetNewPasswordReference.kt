/*
 * Binds a ChangePasswordViewModel and exposes its new-password setter as a one-String callback for
 * an input field.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.setting.change.password.ChangePasswordViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ChangePasswordSetNewPasswordReference(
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
     * Each keystroke's full text is passed straight through, and the view model holds the latest
     * value.
     */
    override fun invoke(p0: String) {
        (this.receiver as ChangePasswordViewModel).setNewPassword1(p0)
    }
}
