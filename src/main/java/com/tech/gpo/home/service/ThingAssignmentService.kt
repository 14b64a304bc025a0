/*
 * Keeps a thing's group membership in step between the server and local state. Each operation
 * calls the group API first. Only in the success callback passed to handleErrorsWithToasts does it
 * update the local thing, copy configuration onto it and show a success toast. The Boolean
 * returned comes from handleErrorsWithToasts.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.network.api.GroupAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.service.building.BuildingConfigurationService
import com.tech.gpo.home.service.group.GroupConfigurationService
import com.tech.gpo.home.service.thing.ThingBasicService

class ThingAssignmentService(
    private val groupAPI: GroupAPI,
    val groupConfigurationService: GroupConfigurationService,
    val thingBasicService: ThingBasicService,
    val buildingConfigurationService: BuildingConfigurationService,
) {

    suspend fun assignThingToGroup(groupId: Long, thingId: Long): Boolean =
        groupAPI.assignThing(groupId, thingId).handleErrorsWithToasts(
            onSuccess = {
                thingBasicService.assignThingToGroupLocally(thingId, groupId)
                groupConfigurationService.copyGroupConfigurationToThingLocally(groupId, thingId)
                toast(ToastSuccess.SUCCESSFULLY)
            }
        )

    suspend fun unassignThingFromGroup(thingId: Long): Boolean {
        // Returns false with no network call when the thing is unknown locally or has no group,
        // since the API call needs the current group id.
        val thing = thingBasicService.findThingById(thingId) ?: return false
        val groupId = thing.groupId ?: return false
        return groupAPI.unassignThing(groupId, thingId).handleErrorsWithToasts(
            onSuccess = {
                thingBasicService.unassignThingFromGroupLocally(thingId)
                buildingConfigurationService.copyBuildingConfigurationToThingLocally(
                    thing.buildingId,
                    thingId
                )
                toast(ToastSuccess.SUCCESSFULLY_UNASSIGNED)
            },
        )
    }

}
