/*
 * Sealed base class for preference keys whose stored value is a Float.
 */
package com.tech.gpo.home.repository.preferences

sealed class FloatPreferenceKey(key: String) : PreferenceKey<Float>(key)
