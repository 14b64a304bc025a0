/*
 * Data holder carrying only the new password for a password reset.
 */
package com.tech.gpo.home.service

data class ResetPasswordDTO(val newPassword: String)
