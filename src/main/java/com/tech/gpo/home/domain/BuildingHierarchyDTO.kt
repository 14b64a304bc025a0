/*
 * Describes one building as a serializable tree of its groups and things, with address,
 * configuration, sharing, access level and a version.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.BuildingConfiguration
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only metrics and outsideWeather have defaults, so they alone may be absent when decoding.
 */
@Serializable
data class BuildingHierarchyDTO(
    val id: Long,
    val name: String,
    val groups: List<GroupHierarchyDTO>,
    val things: List<ThingHierarchyDTO>,
    val address: Address,
    val configuration: BuildingConfiguration,
    val metrics: JsonElement? = null,
    val sharedAccess: List<SharedAccessDTO>,
    val accessLevel: AccessLevel,
    val outsideWeather: OutsideWeather? = null,
    val version: Long,
)
