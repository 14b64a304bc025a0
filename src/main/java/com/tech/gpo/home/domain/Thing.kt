package com.tech.gpo.home.domain

import kotlinx.datetime.Instant

/**
 * Sealed, so all subtypes live in this module and package, letting when-expressions be exhaustive.
 */
sealed class Thing : Entity {
    abstract val companyId: Long?
    abstract val mainConnectionType: ConnectionType
    abstract val connectionStatus: ConnectionStatus
    abstract val firmwareVersion: String
    abstract val wifiNetwork: String
    abstract val firstConnectionTime: Instant
    abstract val mostRecentConnectionTime: Instant
    abstract val thingModelId: Long
    abstract val groupId: Long?
    abstract val serial: String
    abstract val status: ThingStatus
    abstract val ownerId: Int?
}
