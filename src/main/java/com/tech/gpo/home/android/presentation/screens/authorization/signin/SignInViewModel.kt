/*
 * Keeps the sign-in form values in Compose state so a screen reading them recomposes on change.
 * The setters normalise input, and each sign-in call stores the service's SignInError in error and
 * returns true only for SignInError.None.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.signin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

import com.tech.gpo.home.service.AuthenticationService
import com.tech.gpo.home.service.SignInDTO
import com.tech.gpo.home.service.SignInError

class SignInViewModel(
    private val authenticationService: AuthenticationService
) : ViewModel() {
    var email by mutableStateOf("")
        private set

    var password by mutableStateOf("")
        private set

    var error: SignInError by mutableStateOf(SignInError.None)
        private set

    val loadingState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Reads through loadingState, so a composable reading loading recomposes when
     * loadingState.value changes.
     */
    val loading: Boolean
        get() = loadingState.value

    // JVM name differs from the private property setter of the same name
    @JvmName("setEmail1")
    fun setEmail(newEmail: String) {
        email = newEmail.trim()
    }

    @JvmName("setPassword1")
    fun setPassword(newPassword: String) {
        // Passwords are kept as typed, spaces included.
        password = newPassword
    }

    suspend fun signIn(): Boolean {
        // Each call overwrites the previous error, so a successful retry clears a stale message.
        error = authenticationService.signIn(
            SignInDTO(email, password, true)
        )
        return error == SignInError.None
    }

    suspend fun signInWithoutRegistration(): Boolean {
        error = authenticationService.signInWithoutRegistration()
        return error == SignInError.None
    }
}
