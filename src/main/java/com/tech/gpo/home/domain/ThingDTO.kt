/*
 * Holds one thing's record for kotlinx.serialization: its identity, owner, connection state,
 * access level and shares, with configuration and metrics kept as raw JSON trees that are not
 * parsed here.
 */
package com.tech.gpo.home.domain

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Decoding fails if any property without a default is missing, such as status or sharedAccess;
 * absent defaulted properties become null.
 */
@Serializable
data class ThingDTO(
    val id: Long,
    val serial: String,
    val name: String,
    val groupId: Long? = null,
    val buildingId: Long,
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
    val version: Long,
)
