package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

/**
 * Private to this file; the serialized JSON key is "code".
 */
@Serializable
private data class OwnershipCodeDTO(val code: String)
