/*
 * Models a heating panel as a Thing: every shared device property is overridden straight from the
 * constructor, and the panel adds its own UI configuration type.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration

import kotlinx.datetime.Instant

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including version
 * and configuration; groupId, ownerId, companyId, connection times, connection type, network and
 * firmware may be null.
 */
data class HeatingPanel(
    override val id: Long,
    override val serial: String,
    override val name: String,
    override val groupId: Long?,
    override val buildingId: Long,
    override val ownerId: Int?,
    override val companyId: Long?,
    override val status: ThingStatus,
    override val firstConnectionTime: Instant?,
    override val mostRecentConnectionTime: Instant?,
    override val mainConnectionType: ConnectionType?,
    override val wifiNetwork: String?,
    override val firmwareVersion: String?,
    override val connectionStatus: ConnectionStatus,
    override val accessLevel: AccessLevel,
    override val sharedAccess: List<SharedAccess>,
    override val thingModelId: Long,
    override val version: Long,
    override val configuration: HeatingPanelUIConfiguration
) : Thing()
