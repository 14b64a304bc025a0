/*
 * Keeps locally stored groups in step with the server. processGroupUpdate deletes a group locally
 * for DELETE, and for CREATE or UPDATE it fetches the group through groupAPI and writes it to
 * groupRepository. createGroup posts a new group, and handleErrorsWithToasts is given
 * saveGroupLocally as the block that stores the returned DTO.
 */
package com.tech.gpo.home.service.group

import com.tech.gpo.home.domain.GroupHierarchyDTO
import com.tech.gpo.home.domain.UpdateType
import com.tech.gpo.home.network.api.CreateGroupDTO
import com.tech.gpo.home.network.api.GroupAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.service.thing.ThingUpdateService

class GroupUpdateService (
    private val groupAPI: GroupAPI,
    private val groupRepository: GroupRepository,
    private val groupBasicService: GroupBasicService,
    private val thingUpdateService: ThingUpdateService
) {

    /**
     * Any UpdateType other than DELETE, CREATE or UPDATE is ignored.
     */
    internal suspend fun processGroupUpdate(groupId: Long, type: UpdateType) {
        when (type) {
            UpdateType.DELETE -> {
                // handle delete
                groupBasicService.deleteGroupLocally(groupId)
            }

            UpdateType.CREATE, UpdateType.UPDATE -> {
                val result = groupAPI.getGroupById(groupId)
                // A failed fetch is dropped without logging, so the stored group stays as it was.
                if (result.isSuccess) {
                    val groupDto = result.getOrThrow()
                    groupRepository.updateGroup(groupDto)
                }
            }

            else -> {}
        }
    }


    /**
     * The group row is written first, then each of its things is saved with this group's id and
     * the building id.
     */
    internal fun saveGroupLocally(buildingId: Long, groupDTO: GroupHierarchyDTO) {
        groupRepository.updateGroup(groupDTO, buildingId)

        for (t in groupDTO.things) {
            thingUpdateService.saveThingLocally(t, groupDTO.id, buildingId)
        }
    }

    /**
     * Returns whatever handleErrorsWithToasts produces for the create result.
     */
    suspend fun createGroup(name: String, buildingId: Long): Boolean {
        return groupAPI.createGroup(
            CreateGroupDTO(
                name = name,
                buildingId = buildingId
            )
        ).handleErrorsWithToasts { dto ->
            saveGroupLocally(buildingId, dto)
        }
    }



}
