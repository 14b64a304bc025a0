/*
 * Forwards email text to the sign-up view model; invoke returns whatever setEmail returns.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel

class SetSignUpEmailAction(private val viewModel: SignUpViewModel) { operator fun invoke(it: String) = viewModel.setEmail(it) }
