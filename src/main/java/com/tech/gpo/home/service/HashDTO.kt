package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

/**
 * Private to this file; serializes as a single "hash" string field.
 */
@Serializable
private data class HashDTO(val hash: String)
