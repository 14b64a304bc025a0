package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

/**
 * Serializes as a single "hash" string field.
 */
@Serializable
internal data class HashDTO(val hash: String)
