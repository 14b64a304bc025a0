package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

/**
 * JSON shape:
 * { "firstName": "string", "lastName": "string", "email": "user@example.com" }
 */
@Serializable
data class UpdateProfileDto(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null
)
