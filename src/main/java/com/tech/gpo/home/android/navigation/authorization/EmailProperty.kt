/*
 * Mutable property reference over the recovery view model's email, so code that expects a
 * KMutableProperty0 can read and write it.
 */
package com.tech.gpo.home.android.navigation.authorization

import com.tech.gpo.home.android.presentation.screens.authorization.recovery.AccountRecoveryViewModel
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class EmailProperty(
    private val viewModel: AccountRecoveryViewModel
) : MutablePropertyReference0Impl(
    viewModel, AccountRecoveryViewModel::class.java, "email", "getEmail()Ljava/lang/String;", 0
) {

    override fun get() = viewModel.email
    override fun set(value: Any?) {
        // The cast throws for null or any non-String value.
        viewModel.email = value as String
    }
}
