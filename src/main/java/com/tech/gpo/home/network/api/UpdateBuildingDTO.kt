/*
 * Serializable building update body; name, address and timezone are all optional.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so any subset may be supplied.
 */
@Serializable
data class UpdateBuildingDTO(
    val name: String? = null,
    val address: String? = null,
    val timezone: String? = null
)
