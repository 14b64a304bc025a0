package com.tech.gpo.home.android.navigation.authorization

import com.tech.gpo.home.android.presentation.screens.authorization.signup.SignUpViewModel

/**
 * Email text field value setter for sign up.
 */
class SignUpEmailSetter(
    private val viewModel: SignUpViewModel
) : (String) -> Unit {

    /**
     * Sets given value in sign up view model.
     */
    override fun invoke(value: String) {
        // Passes the text unchanged, so empty or blank input reaches the view model as is.
        viewModel.setEmail(value)
    }
}
