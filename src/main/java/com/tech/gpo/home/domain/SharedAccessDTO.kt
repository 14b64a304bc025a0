/*
 * Serializable pair of users: the one granted access and, if known, who granted it.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable

@Serializable
data class SharedAccessDTO(
    val sharedWith: User,
    val sharedBy: User? = null,
)
