/*
 * Exposes the sign-up view model's eulaAccepted flag as a mutable property reference, so one
 * object can both read and write it.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class SignUpEulaAcceptedReference(receiver: Any?) :
    MutablePropertyReference0Impl(
        receiver,
        SignUpViewModel::class.java,
        "eulaAccepted",
        "getEulaAccepted()Z",
        0,
    ) {
    override fun get(): Any? = (this.receiver as SignUpViewModel).eulaAccepted

    /**
     * The value must be a Boolean; null or any other type fails the cast.
     */
    override fun set(value: Any?) {
        (this.receiver as SignUpViewModel).eulaAccepted = value as Boolean
    }
}
