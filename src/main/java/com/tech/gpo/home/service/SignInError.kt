/*
 * Sign-in validation and request outcomes, each tied to a localized message resource for display.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.MR
import dev.icerock.moko.resources.StringResource

enum class SignInError(val description: StringResource) {
    /**
     * None still carries a resource, so description never needs a null check.
     */
    None(MR.strings.empty),
    EmptyEmail(MR.strings.email_cannot_be_empty),
    InvalidEmail(MR.strings.invalid_email),
    EmptyPassword(MR.strings.password_cannot_be_empty),
    PasswordTooShort(MR.strings.password_too_short),
    BadCredentials(MR.strings.bad_credentials),
    RequestError(MR.strings.request_error),
}
