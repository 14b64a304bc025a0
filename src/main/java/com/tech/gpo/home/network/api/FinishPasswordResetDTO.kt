/*
 * Serializable, module-internal payload pairing a reset code with the new password.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
internal data class FinishPasswordResetDTO(val code: String, val password: String)
