/*
 * Holds a building's snapshot number plus per-id snapshot numbers for groups and things.
 */
package com.tech.gpo.home.service.building

internal data class BuildingSnapshotIds(
    val buildingSnapshotId: Int,
    val groupSnapshotIds: Map<Long, Int>,
    val thingSnapshotIds: Map<Long, Int>
)
