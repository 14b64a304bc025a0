/*
 * Carries one group's identity, building link, configuration, optional untyped metrics JSON,
 * sharing, access level, online state and version as a serializable record.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.GroupConfiguration
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only metrics has a default, so only metrics may be absent when decoding; every other property
 * must be present.
 */
@Serializable
data class GroupDTO(
    val id: Long,
    val name: String,
    val buildingId: Long,
    val configuration: GroupConfiguration,
    val metrics: JsonElement? = null,
    val sharedAccess: List<SharedAccessDTO>,
    val accessLevel: AccessLevel,
    val online: Boolean,
    val version: Long,
)
