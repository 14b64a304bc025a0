/*
 * Serializable profile payload whose fields all default to null, so absent keys decode as null.
 */
package com.tech.gpo.home.network.api

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class ProfileDTO(
    val phone: String? = null,
    val birthday: Instant? = null,
    val completed: Boolean? = null
)
