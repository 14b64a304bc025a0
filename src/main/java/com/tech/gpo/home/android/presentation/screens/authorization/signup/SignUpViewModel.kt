/*
 * Holds the sign-up form as Compose snapshot state that the UI reads and changes through the
 * setter functions, then validates it and passes it to AuthenticationService. signUp and
 * completeRegistration share one path: check that the passwords match, check the EULA flag, build
 * a SignUpDTO from name, email and password, and store the service's SignUpError in error. A
 * failed check writes its own error and returns false before the service is called.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signup

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.SignUpDTO
import com.tech.gpo.home.service.SignUpError

class SignUpViewModel(
    private val authenticationService: AuthenticationService,
) : ViewModel() {

    var name by mutableStateOf("")
        private set

    var email by mutableStateOf("")
        private set

    var password by mutableStateOf("")
        private set

    var confirmPassword by mutableStateOf("")
        private set

    var eulaAccepted by mutableStateOf(false)

    var error by mutableStateOf(SignUpError.None)
        private set

    /**
     * The JvmName annotations are needed because each property's private setter already compiles
     * to setName and similar, which would clash with these functions on the JVM.
     */
    @JvmName("setName1")
    fun setName(newName: String) {
        name = newName
    }

    @JvmName("setEmail1")
    fun setEmail(newEmail: String) {
        email = newEmail.trim()
    }

    @JvmName("setPassword1")
    fun setPassword(newPassword: String) {
        password = newPassword
    }

    @JvmName("setConfirmPassword1")
    fun setConfirmPassword(newConfirmPassword: String) {
        // Both passwords are kept as typed, spaces included, so the match check compares them as
        // typed.
        confirmPassword = newConfirmPassword
    }

    private fun createSignUpDTO(): SignUpDTO {
        return SignUpDTO(
            fullName = name,
            email = email,
            password = password,
        )
    }

    private fun checkPasswordsMatch(): Boolean {
        if (password != confirmPassword) {
            error = SignUpError.PasswordsDontMatch
            return false
        }

        return true
    }

    fun checkEula(): Boolean {
        if (!eulaAccepted) {
            error = SignUpError.EulaNotAccepted
            return false
        }

        return true
    }

    /**
     * Passwords are checked before the EULA, so when both fail error ends as PasswordsDontMatch;
     * returns true only when the service reports SignUpError.None.
     */
    suspend fun signUp(): Boolean {
        if (!checkPasswordsMatch()) return false
        if (!checkEula()) return false

        val signUpData = createSignUpDTO()

        error = authenticationService.signUp(signUpData)

        return error == SignUpError.None
    }

    suspend fun completeRegistration(): Boolean {
        if (!checkPasswordsMatch()) return false
        if (!checkEula()) return false

        val signUpData = createSignUpDTO()

        error = authenticationService.completeRegistration(signUpData)

        return error == SignUpError.None
    }
}
