/*
 * Carries one thing's identity, owner and company, connection details, free-form JSON
 * configuration and metrics, access rights and shares as a kotlinx.serialization data object.
 */
package com.tech.gpo.home.domain

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Fields set to null by default may be left out of the input; every other field, such as id,
 * status, sharedAccess and version, must be present or decoding fails.
 */
@Serializable
data class ThingHierarchyDTO(
    val id: Long,
    val serial: String,
    val name: String,
    val owner: User? = null,
    val company: CompanyDTO? = null,
    val status: ThingStatus,
    val firstConnectionTime: Instant? = null,
    val mostRecentConnectionTime: Instant? = null,
    val mainConnectionType: ConnectionType? = null,
    val wifiNetwork: String? = null,
    val connectionStatus: ConnectionStatus,
    val upstreamConfiguration: JsonElement? = null,
    val downstreamConfiguration: JsonElement? = null,
    val metrics: JsonElement? = null,
    val accessLevel: AccessLevel,
    val sharedAccess: List<SharedAccessDTO>,
    val thingModel: ThingModel,
    val online: Boolean,
    val version: Long

)
