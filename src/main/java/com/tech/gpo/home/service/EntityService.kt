/*
 * Exposes state flows of things and groups for one active building. Things and groups are merged
 * into allEntities, narrowed by the ActiveBuildingId preference into entities, and every lookup,
 * mode list and home-screen list is derived from that narrowed flow through combineStateful or
 * mapStateful, so each result follows changes in its sources.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.Entity
import com.tech.gpo.home.domain.EntityInfo
import com.tech.gpo.home.domain.GroupInfo
import com.tech.gpo.home.domain.Mode
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.ThingInfo
import com.tech.gpo.home.repository.preferences.ActiveBuildingId
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.utils.combineStateful
import com.tech.gpo.home.utils.mapStateful
import kotlinx.coroutines.flow.StateFlow

class EntityService(
    thingBasicService: ThingBasicService,
    groupBasicService: GroupBasicService,
    private val modeService: ModeService,
    private val profileService: ProfileService,
    preferences: Preferences
) {
    /**
     * Things come before groups in the merged list.
     */
    val allEntities = thingBasicService
        .things
        .combineStateful(
            other = groupBasicService.groups
        ) { things, groups ->
            things + groups
        }

    val entities = allEntities
        .combineStateful(
            other = preferences.getPreferenceAsFlow<Long>(ActiveBuildingId)
        ) { entities, activeBuildingId ->
            entities.filter { it.buildingId == activeBuildingId }
        }
    /**
     * Each call builds a new derived flow; it holds null while the id is absent from the active
     * building.
     */
    fun findEntityById(entityId: Long): StateFlow<Entity?> = entities.mapStateful {
        it.find { entity -> entity.id == entityId }
    }

    /**
     * Without a profile, userId is null and userIsCompleted is false.
     */
    fun getEntityModes(entityId: Long): StateFlow<List<Mode>> = modeService.allModes.combineStateful(
        profileService.profile,
        findEntityById(entityId)
    ) { allModes, profile, entity ->
        allModes.filterEntityModes(
            userId = profile?.id,
            userIsCompleted = profile?.completed == true,
            entityActiveModeId = entity?.configuration?.activeModeId
        )
    }


    val homeScreenEntities: StateFlow<List<EntityInfo>> = entities
        .mapStateful { entities ->
            entities
                .filter {
                    // Only things belonging to a group are dropped, so a grouped thing appears
                    // through its group's entry instead of on its own.
                    it !is Thing ||
                        it.groupId == null
                }
                .sortedBy { it.name }
                .map { entity ->
                    when (entity) {
                        is Thing -> ThingInfo(entity)
                        is ThingGroup -> {
                            // Counts over the unfiltered building list, so a group with two member
                            // things reports 2 even though those things were filtered out above.
                            val thingsCount = entities.count { it is Thing && it.groupId == entity.id }
                            GroupInfo(entity, thingsCount)
                        }
                    }
                }
        }

    // Alias of getEntityModes for iOS callers.
    fun getEntityModesIos(entityId: Long) = getEntityModes(entityId)


    // Alias of findEntityById for iOS callers.
    fun findEntityByIdIos(entityId: Long) = findEntityById(entityId)
}
