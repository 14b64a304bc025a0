/*
 * Defines the group entity and turns a group hierarchy DTO into a flat group DTO tied to a
 * building.
 */
@file:JvmName("ThingGroupKt")

package com.tech.gpo.home.domain

import com.tech.gpo.home.domain.configuration.GroupUIConfiguration

data class ThingGroup(
    override val id: Long,
    override val name: String,
    override val buildingId: Long,
    override val configuration: GroupUIConfiguration,
    override val accessLevel: AccessLevel,
    override val sharedAccess: List<SharedAccess>,
    override val version: Long
) : Entity

/**
 * Copies every field across one to one except buildingId, which the caller supplies.
 */
fun GroupHierarchyDTO.toGroupDTO(buildingId: Long): GroupDTO {
    return GroupDTO(
        id = this.id,
        name = this.name,
        buildingId = buildingId,
        configuration = this.configuration,
        metrics = this.metrics,
        sharedAccess = this.sharedAccess,
        accessLevel = this.accessLevel,
        online = this.online,
        version = this.version
    )
}
