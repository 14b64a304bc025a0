/*
 * Holds one flat record per thing: identity, building and ownership, connection state and JSON
 * configuration, then nullable state fields such as mode, temperatures, PIN and timer, and an
 * optional metric.
 */
package com.tech.gpo.home

import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.ConnectionType
import com.tech.gpo.home.domain.ThingStatus
import com.tech.gpo.home.domain.TimerShortDTO
import com.tech.gpo.home.domain.metrics.ThingMetric
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement

/**
 * Every field after thingModelId, online and version is nullable, so a record can carry none of
 * that state; a trailing underscore keeps a repeated name such as version, thingId or lastUpdated
 * distinct.
 */
data class SelectAllThings(
	val id: Long,
	val serial: String,
	val name: String,
	val groupId: Long?,
	val buildingId: Long,
	val ownerId: Int?,
	val companyId: Long?,
	val status: ThingStatus,
	val firstConnectionTime: Instant?,
	val mostRecentConnectionTime: Instant?,
	val mainConnectionType: ConnectionType?,
	val wifiNetwork: String?,
	val connectionStatus: ConnectionStatus,
	val upstreamConfiguration: JsonElement?,
	val downstreamConfiguration: JsonElement?,
	val accessLevel: AccessLevel,
	val thingModelId: Long,
	val online: Boolean,
	val version: Long,
	val thingId: Long?,
	val stateOn: Boolean?,
	val activeModeId: Int?,
	val manualModeTemperature: Float?,
	val maxDefinedTemperature: Float?,
	val maxSurfaceTemperature: Float?,
	val pin: String?,
	val firmwareVersion: String?,
	val lastUpdated: Instant?,
	val timer: TimerShortDTO?,
	val version_: Long?,
	val thingId_: Long?,
	val metric: ThingMetric?,
	val lastUpdated_: Instant?
)
