/*
 * Publishes the app's thing groups as one state flow that joins the stored groups, a per-second
 * time tick and the current things; each group gets a refreshed timer and an online flag taken
 * from its things. Lookups read that joined flow, either as a derived flow or as a one-off
 * snapshot of its current value. Name changes and deletions first call the group API and touch the
 * repository only inside the block given to handleErrorsWithToasts, while the "Locally" methods
 * change only the repository. Deleting a group unassigns its things before the group is removed.
 */
@file:JvmName("GroupBasicServiceKt")

package com.tech.gpo.home.service.group

import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.updateTimer
import com.tech.gpo.home.network.api.GroupAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.utils.combineStateful
import com.tech.gpo.home.utils.mapStateful
import com.tech.gpo.home.utils.secondsFlow

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonElement
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.configuration.GroupUIConfiguration
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration

class GroupBasicService internal constructor(
    private val groupAPI: GroupAPI,
    private val groupRepository: GroupRepository,
    private val thingBasicService: ThingBasicService,
) {
    /**
     * Recomputed whenever the stored groups, the seconds tick or the things list emits; the timer
     * is updated first, then the online flag is filled on that updated copy.
     */
    val groups =
        combineStateful(groupRepository.groups, secondsFlow, thingBasicService.things) { groups, time, things ->
            groups.map { group ->
                val updatedGroup = group.updateTimer(time)
                // The unchanged group is passed only so its id can select the things that belong
                // to it.
                updatedGroup.fillInOnlineStatus(group, things)
            }
        }

    fun groupExistsById(groupId: Long) = groupRepository.groupExistsById(groupId)

    /**
     * Searches the joined flow's current value, so a group exists here only once the combined flow
     * has produced it; on a miss it logs an error and returns null.
     */
    fun findGroupById(groupId: Long): ThingGroup? {
        val group = groups.value.find { it.id == groupId }
        if (group == null) Napier.e { "Cannot find group with id $groupId" }
        return group
    }

    fun findGroupsByBuildingId(buildingId: Long) =
        groups.mapStateful { groups -> groups.filter { group -> group.buildingId == buildingId } }

    // Same as findGroupsByBuildingId, exposed separately for iOS callers
    fun findGroupsByBuildingIdIos(buildingId: Long) = findGroupsByBuildingId(buildingId)

    /**
     * A single snapshot: unlike findGroupsByBuildingId, the returned list does not follow later
     * changes.
     */
    fun findGroupsByBuildingIdImmediately(buildingId: Long): List<ThingGroup> =
        groups.value.filter { group -> group.buildingId == buildingId }

    suspend fun updateGroupName(
        groupId: Long,
        groupName: String,
    ): Boolean =
        groupAPI.updateGroupName(groupId, groupName).handleErrorsWithToasts {
            groupRepository.updateGroupName(groupId, groupName)
        }

    internal fun updateGroupMetricLocally(
        groupId: Long,
        newMetric: JsonElement,
    ) = groupRepository.updateGroupMetric(groupId, newMetric)

    internal fun updateGroupOnlineStatusLocally(
        groupId: Long,
        newStatus: Boolean,
    ) = groupRepository.updateGroupOnlineStatus(groupId, newStatus)

    suspend fun deleteGroup(groupId: Long) =
        groupAPI.deleteGroup(groupId).handleErrorsWithToasts {
            deleteGroupLocally(groupId)
        }

    internal fun deleteGroupLocally(groupId: Long) {
        // Things are unassigned from the group before the group itself is deleted from the
        // repository.
        thingBasicService.unassignAllThingsFromGroupLocally(groupId)
        groupRepository.deleteGroup(groupId)
    }

    internal fun deleteGroupsNotInListLocally(groupIds: List<Long>) {
        groupRepository.deleteGroupsNotInList(groupIds)
    }
}

internal fun ThingGroup.fillInOnlineStatus(
    thingGroup: ThingGroup,
    things: List<Thing>,
): ThingGroup {
    val configuration = configuration.fillInOnlineStatus(things.filter { it.groupId == thingGroup.id })
    return copy(configuration = configuration)
}

/**
 * A group is online when at least one of its things has a HeatingPanelUIConfiguration with
 * isOnline true; other configurations are skipped, so a group with no such things is offline, e.g.
 * panels [false, true] give true and [] gives false.
 */
private fun GroupUIConfiguration.fillInOnlineStatus(groupThings: List<Thing>): GroupUIConfiguration =
    copy(
        isOnline =
            groupThings
                .mapNotNull { thing ->
                    (thing.configuration as? HeatingPanelUIConfiguration)?.isOnline
                }.any { it },
    )
