/*
 * Sealed contract for building-scoped items, giving identity, name, access level, shared access,
 * UI configuration and a version number.
 */
package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.UIConfiguration

sealed interface Entity {
    val buildingId: Long
    val id: Long
    val name: String
    val accessLevel: AccessLevel
    val sharedAccess: List<SharedAccess>
    val configuration: UIConfiguration
    val version: Long
}
