/*
 * Sealed base class for Long-valued preference keys, such as ActiveBuildingId.
 */
package com.tech.gpo.home.repository.preferences

sealed class LongPreferenceKey(key: String) : PreferenceKey<Long>(key)
