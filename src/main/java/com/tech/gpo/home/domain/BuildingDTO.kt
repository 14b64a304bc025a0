/*
 * Serializable building record bundling address, configuration, shared access entries, access
 * level and a version number.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.BuildingConfiguration
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only metrics and outsideWeather have defaults, so JSON decoding accepts those keys missing and
 * requires every other property.
 */
@Serializable
data class BuildingDTO(
    val id: Long,
    val name: String,
    val address: Address,
    val configuration: BuildingConfiguration,
    val metrics: JsonElement? = null,
    val sharedAccess: List<SharedAccessDTO>,
    val accessLevel: AccessLevel,
    val outsideWeather: OutsideWeather? = null,
    val version: Long,
)
