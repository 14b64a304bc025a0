/*
 * Serializable sign-in request body; the email is sent under the JSON key username.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SignInDTO(
    @SerialName("username")
    val email: String,
    val password: String,
    val rememberMe: Boolean,
)
