package com.tech.gpo.home.service

import kotlinx.serialization.Serializable

/**
 * The serialized JSON key is "code".
 */
@Serializable
internal data class OwnershipCodeDTO(val code: String)
