/*
 * Serializable body that carries the mail address for a password reset request.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
internal data class PasswordResetEmailDTO(
    val mail: String
)
