/*
 * Account recovery outcomes, each tied to the string resource shown as its error; None and
 * EmailSent use an empty string.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.MR
import dev.icerock.moko.resources.StringResource

enum class AccountRecoveryStatus(val errorDescription: StringResource) {
  None(MR.strings.empty), EmailSent(MR.strings.empty), EmptyEmail(MR.strings.email_cannot_be_empty),
  InvalidEmail(MR.strings.invalid_email), RequestError(MR.strings.request_error);
}
