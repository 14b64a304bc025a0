/*
 * Serializable sign-in body whose rememberMe is always true and cannot be set by callers.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

@Serializable
data class SignInVirtualUserDto(
    val email: String,
    val password: String,
) {
    val rememberMe: Boolean = true
}
