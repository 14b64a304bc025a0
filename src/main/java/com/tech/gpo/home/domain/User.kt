/*
 * Serializable user record; JSON may omit firstName and lastName, which default to null.
 */
package com.tech.gpo.home.domain

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: Int,
    val email: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val langKey: String,
)
