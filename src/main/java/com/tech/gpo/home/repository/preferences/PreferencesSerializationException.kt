/*
 * Runtime exception for preference serialization failures, whose message and cause override
 * Throwable's properties.
 */
package com.tech.gpo.home.repository.preferences

class PreferencesSerializationException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : RuntimeException()
