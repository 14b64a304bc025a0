/*
 * Serializable pair of current and new password sent to the change-password API.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordDTO(
        val currentPassword: String,
        val newPassword: String,
)
