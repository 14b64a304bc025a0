/*
 * Exception thrown when a group's building cannot be found.
 */
package com.tech.gpo.home.repository

class GroupBuildingNotFoundException(groupId: Long, buildingId: Long): RuntimeException(
    "Cannot find building $buildingId for group $groupId"
)
