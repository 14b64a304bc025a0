/*
 * Outcomes of password validation and requests, each tied to a localized message resource.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.MR
import dev.icerock.moko.resources.StringResource

enum class ChangePasswordError(val description: StringResource) {
    /**
     * None marks success; the validators and the service return it when no error applies.
     */
    None(MR.strings.empty),
    EmptyPassword(MR.strings.password_cannot_be_empty),
    PasswordTooShort(MR.strings.password_too_short),
    WrongPassword(MR.strings.wrong_password),
    EmptyNewPassword(MR.strings.password_cannot_be_empty),
    NewPasswordMustNotBeSameAsOld(MR.strings.old_password_same_as_new_password),
    NewPasswordTooShort(MR.strings.password_too_short),
    PasswordsDontMatch(MR.strings.passwords_do_not_match),
    /**
     * RequestError and CouldNotReLogin share one message, so only the constant tells them apart.
     */
    RequestError(MR.strings.request_error),
    CouldNotReLogin(MR.strings.request_error)
}
