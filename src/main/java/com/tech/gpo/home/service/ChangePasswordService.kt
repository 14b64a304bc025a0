/*
 * Validates password change and reset input locally, then calls the backend and maps the result to
 * a ChangePasswordError, showing toasts along the way. A change runs validate, then the
 * change-password API, then token deletion and a fresh sign-in with the new password. A reset
 * checks only the new password before finishing through the authentication service.
 */
@file:JvmName("ChangePasswordServiceKt")

package com.tech.gpo.home.service

import com.tech.gpo.home.network.api.ChangePasswordAPI
import com.tech.gpo.home.network.error.BadRequestException
import com.tech.gpo.home.network.error.handleErrorWithToasts

class ChangePasswordService(
    private val changePasswordAPI: ChangePasswordAPI,
    private val authenticationService: AuthenticationService,
    private val signOutService: SignOutService,
) {
    suspend fun changePassword(changePasswordDTO: ChangePasswordDTO): ChangePasswordError {
        val error = changePasswordDTO.validate()
        if (error != ChangePasswordError.None) {
            return error
        }
        // BadRequestException is reported as WrongPassword with no toast; any other failure is
        // toasted and becomes RequestError.
        return changePasswordAPI.changePassword(changePasswordDTO).fold(
            onSuccess = {
                authenticationService.deleteTokens()
                val isSuccess = authenticationService.reSignIn(changePasswordDTO.newPassword)
                if (isSuccess) {
                    toast(ToastSuccess.PASSWORD_CHANGED_SUCCESSFULLY)
                    ChangePasswordError.None
                } else {
                    toast(ToastError.COULD_NOT_RELOGIN_USER)
                    // The tokens are already deleted at this point, so a failed re-login ends in a
                    // full sign-out.
                    signOutService.signOut()
                    ChangePasswordError.CouldNotReLogin
                }
            },
            onFailure = {
                if (it is BadRequestException) {
                    ChangePasswordError.WrongPassword
                } else {
                    handleErrorWithToasts(it)
                    ChangePasswordError.RequestError
                }
            },
        )
    }

    suspend fun resetPassword(code: String, newPassword: String): ChangePasswordError {
        val error = validateNewPassword(newPassword)
        if (error != ChangePasswordError.None) {
            return error
        }
        // A false result from finishPasswordReset becomes RequestError.
        return when (authenticationService.finishPasswordReset(code, newPassword)) {
            true -> ChangePasswordError.None
            false -> ChangePasswordError.RequestError
        }
    }
}

/**
 * The first matching check wins, so equal passwords give NewPasswordMustNotBeSameAsOld even when
 * both are blank; "abc" and "abcd" give PasswordTooShort, since "abc" has only 3 characters.
 */
fun ChangePasswordDTO.validate(): ChangePasswordError {
    return if (currentPassword == newPassword) {
        ChangePasswordError.NewPasswordMustNotBeSameAsOld
    } else if (currentPassword.isBlank()) {
        ChangePasswordError.EmptyPassword
    } else if (currentPassword.length < 4) {
        ChangePasswordError.PasswordTooShort
    } else if (newPassword.isBlank()) {
        ChangePasswordError.EmptyNewPassword
    } else if (newPassword.length < 4) {
        ChangePasswordError.NewPasswordTooShort
    } else {
        ChangePasswordError.None
    }
}

fun validateNewPassword(newPassword: String): ChangePasswordError {
    return if (newPassword.isBlank()) {
        ChangePasswordError.EmptyNewPassword
    } else if (newPassword.length < 4) {
        ChangePasswordError.NewPasswordTooShort
    } else {
        ChangePasswordError.None
    }
}
