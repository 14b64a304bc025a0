/*
 * Serializable payload holding a single thing id as a Long.
 */
package com.tech.gpo.home.network.api

import kotlinx.serialization.Serializable

@Serializable
data class AssignThingToGroupDTO(
    val thingId: Long
)
