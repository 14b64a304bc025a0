/*
 * Boolean preference key stored under the "remember-me" name.
 */
package com.tech.gpo.home.repository.preferences

object RememberMe : BooleanPreferenceKey("remember-me")
