@file:JvmName("ChangePasswordServiceKt")

package com.tech.gpo.home.service

/**
 * The first failing check wins. For example, two equal blank passwords give
 * NewPasswordMustNotBeSameAsOld, not EmptyPassword.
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

/**
 * The minimum length is 4 characters: "abc" fails and "abcd" passes.
 */
fun validateNewPassword(newPassword: String): ChangePasswordError {
    return if (newPassword.isBlank()) {
        ChangePasswordError.EmptyNewPassword
    } else if (newPassword.length < 4) {
        ChangePasswordError.NewPasswordTooShort
    } else {
        ChangePasswordError.None
    }
}
