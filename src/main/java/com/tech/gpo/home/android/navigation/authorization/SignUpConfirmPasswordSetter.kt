package com.tech.gpo.home.android.navigation.authorization

import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel

/**
 * Confirmed password text field value setter for sign up.
 */
class SignUpConfirmPasswordSetter(
    private val viewModel: SignUpViewModel
) : (String) -> Unit {

    /**
     * Sets given value in sign up view model.
     */
    override fun invoke(value: String) {
        // Passes the text unchanged; this setter does not compare it with the password.
        viewModel.setConfirmPassword(value)
    }
}
