/*
 * Forwards confirm-password text to the sign-up view model; invoke returns whatever
 * setConfirmPassword returns.
 */
package com.tech.gpo.home.android.navigation.profile

import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel

class SetSignUpConfirmPasswordAction(private val viewModel: SignUpViewModel) { operator fun invoke(it: String) = viewModel.setConfirmPassword(it) }
