/*
 * Module-internal serializable pairing of a code with an email; both fields are required, non-null
 * strings.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
internal data class ConfirmCodeDTO(
    val code: String,
    val email: String
)
