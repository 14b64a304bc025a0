package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

/**
 * When decoding, address may be absent and becomes null; timeZone must be present.
 */
@Serializable
data class CreateBuildingDTO(
    val name: String?,
    val address: String? = null,
    val timeZone: String
)
