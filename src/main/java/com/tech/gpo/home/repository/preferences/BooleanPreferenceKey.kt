/*
 * Sealed base class for preference keys whose stored value is a Boolean.
 */
package com.tech.gpo.home.repository.preferences

sealed class BooleanPreferenceKey(key: String) : PreferenceKey<Boolean>(key)
