/*
 * String preference key holding the email used for code confirmation.
 */
package com.tech.gpo.home.repository.preferences

object EmailForCodeConfirmation : StringPreferenceKey("email-for-code-confirmation")
