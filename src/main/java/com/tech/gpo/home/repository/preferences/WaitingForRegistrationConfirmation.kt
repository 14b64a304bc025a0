/*
 * Boolean preference key recording whether registration confirmation is awaited.
 */
package com.tech.gpo.home.repository.preferences

object WaitingForRegistrationConfirmation : BooleanPreferenceKey("waiting-for-registration-confirmation")
