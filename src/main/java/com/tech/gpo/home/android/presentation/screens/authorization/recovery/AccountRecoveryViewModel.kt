/*
 * Keeps the entered email and the recovery status as Compose state, so the screen redraws when
 * either changes. Only this class sets status, from the authentication service's reply.
 */
package com.tech.gpo.home.android.presentation.screens.authorization.recovery

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import com.tech.gpo.home.service.AccountRecoveryStatus
import com.tech.gpo.home.service.AuthenticationService

class AccountRecoveryViewModel(
    private val authenticationService: AuthenticationService,
): ViewModel() {
    var email: String by mutableStateOf("")
    var status: AccountRecoveryStatus by mutableStateOf(AccountRecoveryStatus.None)
        private set

    /**
     * Suspends until the service replies, stores that reply in status, and returns true only for
     * EmailSent.
     */
    suspend fun recoverPassword(): Boolean {
        status = authenticationService.recoverPassword(email)
        return status == AccountRecoveryStatus.EmailSent
    }
}
