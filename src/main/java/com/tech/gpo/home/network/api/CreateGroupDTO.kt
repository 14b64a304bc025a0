/*
 * Serializable payload carrying a new group's name and building id.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
data class CreateGroupDTO(
    val name: String,
    val buildingId: Long
)
