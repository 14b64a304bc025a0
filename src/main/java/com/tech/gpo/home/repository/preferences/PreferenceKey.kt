/*
 * Typed key root: T is the stored value type, bounded to non-null types, and key is the raw name.
 */
package com.tech.gpo.home.repository.preferences

sealed class PreferenceKey<T : Any>(val key: String)
