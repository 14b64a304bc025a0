/*
 * Row model for a thing: its identity, its building, group and company placement, its connection
 * state, its upstream and downstream JSON configurations, its access level and a version number.
 * The nested Adapter supplies the conversions for properties whose Kotlin type differs from the
 * stored column type.
 */
package com.tech.gpo.home

import app.cash.sqldelight.ColumnAdapter
import com.tech.gpo.home.domain.AccessLevel
import com.tech.gpo.home.domain.ConnectionStatus
import com.tech.gpo.home.domain.ConnectionType
import com.tech.gpo.home.domain.ThingStatus
import kotlinx.datetime.Instant
import kotlinx.serialization.json.JsonElement

data class ThingDBEntity(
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
    val version: Long
) {
    /**
     * Each adapter converts one property to its stored form: the enums and JSON to String, and the
     * Instants to Long. ownerId is an Int in Kotlin but a Long in the column. The adapters are
     * typed on non-null values, so nullable properties such as firstConnectionTime need no
     * separate null handling.
     */
    class Adapter(
        val ownerIdAdapter: ColumnAdapter<Int, Long>,
        val statusAdapter: ColumnAdapter<ThingStatus, String>,
        val firstConnectionTimeAdapter: ColumnAdapter<Instant, Long>,
        val mostRecentConnectionTimeAdapter: ColumnAdapter<Instant, Long>,
        val mainConnectionTypeAdapter: ColumnAdapter<ConnectionType, String>,
        val connectionStatusAdapter: ColumnAdapter<ConnectionStatus, String>,
        val upstreamConfigurationAdapter: ColumnAdapter<JsonElement, String>,
        val downstreamConfigurationAdapter: ColumnAdapter<JsonElement, String>,
        val accessLevelAdapter: ColumnAdapter<AccessLevel, String>
    )
}
