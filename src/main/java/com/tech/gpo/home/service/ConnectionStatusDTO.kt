/*
 * Serializable payload holding a single boolean registered field.
 */
package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

@Serializable
internal data class ConnectionStatusDTO(
  val registered: Boolean
)
