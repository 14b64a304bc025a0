/*
 * Declares the fields common to every kind of thing and flattens a ThingHierarchyDTO into a
 * ThingDTO. Thing is sealed, so its subtypes are fixed at compile time within this module and
 * package. toThingDTO is a top-level extension, and JvmName makes Java callers reach it through
 * ThingKt.
 */
@file:JvmName("ThingKt")

package com.tech.gpo.home.domain

import kotlinx.datetime.Instant

/**
 * Every Thing is an Entity; serial, thingModelId, connectionStatus and status are non-null, the
 * rest may be null.
 */
sealed class Thing : Entity {
    abstract val companyId: Long?
    abstract val mainConnectionType: ConnectionType?
    abstract val connectionStatus: ConnectionStatus
    abstract val firmwareVersion: String?
    abstract val wifiNetwork: String?
    abstract val firstConnectionTime: Instant?
    abstract val mostRecentConnectionTime: Instant?
    abstract val thingModelId: Long
    abstract val groupId: Long?
    abstract val serial: String
    abstract val status: ThingStatus
    abstract val ownerId: Int?
}

/**
 * groupId and buildingId come from the arguments, and every other field is copied unchanged from
 * the node. A null groupId yields a ThingDTO with no group.
 */
fun ThingHierarchyDTO.toThingDTO(
    groupId: Long?,
    buildingId: Long
): ThingDTO {
    return ThingDTO(
        id = this.id,
        serial = this.serial,
        name = this.name,
        groupId = groupId,
        buildingId = buildingId,
        owner = this.owner,
        company = this.company,
        status = this.status,
        firstConnectionTime = this.firstConnectionTime,
        mostRecentConnectionTime = this.mostRecentConnectionTime,
        mainConnectionType = this.mainConnectionType,
        wifiNetwork = this.wifiNetwork,
        connectionStatus = this.connectionStatus,
        upstreamConfiguration = this.upstreamConfiguration,
        downstreamConfiguration = this.downstreamConfiguration,
        metrics = this.metrics,
        accessLevel = this.accessLevel,
        sharedAccess = this.sharedAccess,
        thingModel = this.thingModel,
        online = this.online,
        version = this.version
    )
}
