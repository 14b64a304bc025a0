/*
 * Lists the outcomes of sign-up checks and requests, each tied to a localized message resource
 * that can be shown to the user.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.MR

import dev.icerock.moko.resources.StringResource

enum class SignUpError(val description: StringResource) {
  /**
   * None marks the absence of an error and uses the resource named empty.
   */
  None(MR.strings.empty),
  EmptyName(MR.strings.name_cannot_be_empty),
  EmptyEmail(MR.strings.email_cannot_be_empty),
  InvalidEmail(MR.strings.invalid_email),
  EmptyPassword(MR.strings.password_cannot_be_empty),
  PasswordTooShort(MR.strings.password_too_short),
  PasswordsDontMatch(MR.strings.passwords_do_not_match),
  EulaNotAccepted(MR.strings.privacy_policy),
  LoginAlreadyTaken(MR.strings.email_already_taken),
  RequestError(MR.strings.request_error),
}
