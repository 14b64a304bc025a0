/*
 * Sealed base class for Int-valued preference keys, such as Version.
 */
package com.tech.gpo.home.repository.preferences

sealed class IntPreferenceKey(key: String) : PreferenceKey<Int>(key)
