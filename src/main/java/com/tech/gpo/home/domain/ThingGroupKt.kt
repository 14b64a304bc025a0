@file:JvmName("ThingGroupKt")

package com.tech.gpo.home.domain

/**
 * buildingId comes from the caller, not the node; other fields copy one-to-one.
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
