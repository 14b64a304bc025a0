/*
 * Serializable authentication reply holding the id_token string and the granted access level.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.AccessLevel
import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationResponseDTO(
  val id_token: String,
  val accessLevel: AccessLevel,
)
