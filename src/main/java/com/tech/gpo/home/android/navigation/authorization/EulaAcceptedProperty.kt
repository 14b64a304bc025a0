/*
 * Mutable property reference over the sign-up view model's EULA flag, so code that expects a
 * KMutableProperty0 can read and write it.
 */
package com.tech.gpo.home.android.navigation.authorization

import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EulaAcceptedProperty(
    private val viewModel: SignUpViewModel
) : MutablePropertyReference0Impl(
    viewModel, SignUpViewModel::class.java, "eulaAccepted", "getEulaAccepted()Z", 0
) {

    override fun get() = viewModel.eulaAccepted
    override fun set(value: Any?) {
        // The cast throws for null or any non-Boolean value.
        viewModel.eulaAccepted = value as Boolean
    }
}
