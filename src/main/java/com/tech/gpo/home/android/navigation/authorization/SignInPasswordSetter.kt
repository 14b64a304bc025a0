package com.tech.gpo.home.android.navigation.authorization

import com.tech.gpo.home.android.presentation.screens.authorization.signin.SignInViewModel

/** Password text field value setter for sign in. */
class SignInPasswordSetter(
    private val viewModel: SignInViewModel
) : (String) -> Unit {

    /** Sets given value in sign in view model. */
    override fun invoke(value: String) {
        // Passes the text unchanged, so empty or blank input reaches the view model as is.
        viewModel.setPassword(value)
    }
}
