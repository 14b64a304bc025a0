/*
 * Exposes the email and code type that the authentication service holds for the pending
 * confirmation, and checks a user-entered code against that email.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.code.confirmation

import androidx.lifecycle.ViewModel
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.CodeType

class CodeConfirmationViewModel(
    private val authenticationService: AuthenticationService
) : ViewModel() {
    val email = authenticationService.getEmailForCodeConfirmation()
    val codeType = authenticationService.getCodeType()

    suspend fun confirmCode(code: String): Boolean {
        // A null email is passed as an empty string.
        return authenticationService.confirmCode(code, email.orEmpty())
    }
}
