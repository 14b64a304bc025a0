/*
 * Defines the serializable hierarchy view of a group, nesting its things and shared-access entries
 * alongside its configuration and status.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.GroupConfiguration
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only metrics has a default, so decoding accepts input that omits it.
 */
@Serializable
data class GroupHierarchyDTO(
    val id: Long,
    val name: String,
    val things: List<ThingHierarchyDTO>,
    val configuration: GroupConfiguration,
    val metrics: JsonElement? = null,
    val sharedAccess: List<SharedAccessDTO>,
    val accessLevel: AccessLevel,
    val online: Boolean,
    val version: Long
)
