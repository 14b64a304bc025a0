/*
 * Sealed base class for preference keys whose stored value is a String.
 */
package com.tech.gpo.home.repository.preferences

sealed class StringPreferenceKey(key: String) : PreferenceKey<String>(key)
