package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

/**
 * Body of GET /api/account; profile holds the optional details (ProfileDTO).
 */
@Serializable
data class AccountDTO(
    val id: Int,
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val langKey: String? = null,
    val profile: ProfileDTO? = null
)
