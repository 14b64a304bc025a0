/*
 * Exposes building data to the app by merging stored buildings with entity data and a per-second
 * clock into state flows, and routes building edits through the network API before mirroring them
 * in the repository. Each remote update calls BuildingAPI and passes the matching local repository
 * write as the block given to handleErrorsWithToasts, returning its Boolean. Deleting a building
 * can also reassign the active building id in Preferences, writing the stored value and its cached
 * flow together under the preferences mutex.
 */
package com.tech.gpo.home.service.building

import com.tech.gpo.home.domain.Building
import com.tech.gpo.home.domain.BuildingInfo
import com.tech.gpo.home.domain.Thing
import com.tech.gpo.home.domain.ThingGroup
import com.tech.gpo.home.domain.configuration.HeatingPanelUIConfiguration
import com.tech.gpo.home.domain.updateTimer
import com.tech.gpo.home.network.api.BuildingAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.repository.preferences.ActiveBuildingId
import com.tech.gpo.home.repository.preferences.Preferences
import com.tech.gpo.home.service.EntityService
import com.tech.gpo.home.service.ToastSuccess
import com.tech.gpo.home.service.toast
import com.tech.gpo.home.utils.combineStateful
import com.tech.gpo.home.utils.mapStateful
import com.tech.gpo.home.utils.secondsFlow

import io.github.aakira.napier.Napier

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement

class BuildingBasicService(
    private val buildingRepository: BuildingRepository,
    private val buildingAPI: BuildingAPI,
    private val preferences: Preferences,
    entityService: EntityService
) {
    /**
     * For each building, counts the groups and things whose buildingId matches and recomputes its
     * timer on every secondsFlow tick, so all entities are re-filtered per building on each
     * emission.
     */
    val buildings = combineStateful(
        buildingRepository.buildings,
        entityService.allEntities,
        secondsFlow
    ) { buildings, allEntities, currentTime ->
        buildings.map { building ->
            val entities = allEntities.filter { it.buildingId == building.id }

            val groups = entities.filterIsInstance<ThingGroup>()
            val things = entities.filterIsInstance<Thing>()
            // A building is online unless some thing has a HeatingPanelUIConfiguration whose
            // isOnline is false; things with any other or a null configuration count as online,
            // and a building with no things is online.
            val isOnline: Boolean = things.none {
                (it.configuration as? HeatingPanelUIConfiguration)?.isOnline == false
            }
            BuildingInfo(
                building = building.updateTimer(currentTime),
                groupCount = groups.size,
                totalThingCount = things.size,
                allThingsOnline = isOnline
            )
        }
    }

    val activeBuilding = combineStateful(buildingRepository.activeBuilding, secondsFlow) { building, currentTime ->
        building?.updateTimer(currentTime)
    }

    /**
     * Matches the repository's activeBuilding only by id, taking the timer-updated entry from
     * buildings; yields null when no building is active or its id is not in the list.
     */
    val activeBuildingInfo = combineStateful(buildings, buildingRepository.activeBuilding) { buildings, activeBuilding ->
        buildings.firstOrNull { activeBuilding != null && it.building.id == activeBuilding.id }
    }

    val automaticBuildingChange = buildingRepository.automaticBuildingChange

    fun buildingExistsById(buildingId: Long) = buildingRepository.buildingExistsById(buildingId)

    fun findBuildingById(buildingId: Long): Building? {
        // Reads the current snapshot, so it returns null whenever buildings has not yet emitted a
        // list containing the id, and that miss is logged as an error.
        val building = buildings.value.map { it.building }.find { it.id == buildingId }
        if (building == null) Napier.e { "Cannot find building with id $buildingId" }
        return building
    }

    /**
     * Returns a derived flow that emits null for as long as no building has this id.
     */
    fun findBuildingInfoById(buildingId: Long) = buildings.mapStateful {
        it.find { it.building.id == buildingId }
    }

    fun findBuildingInfoByIdIos(buildingId: Long) = findBuildingInfoById(buildingId)

    suspend fun setActiveBuilding(buildingId: Long) {
        buildingRepository.setActiveBuilding(buildingId)
    }

    suspend fun setAutomaticBuildingChange(newValue: Boolean) {
        buildingRepository.setAutomaticBuildingChange(newValue)
    }

    suspend fun updateBuildingName(buildingId: Long, buildingName: String): Boolean =
        buildingAPI.updateBuildingName(buildingId, buildingName).handleErrorsWithToasts {
            buildingRepository.updateBuildingName(buildingId, buildingName)
        }

    suspend fun updateBuildingTimeZone(
        buildingId: Long,
        timeZone: String
    ): Boolean = buildingAPI.updateBuildingTimeZone(buildingId, timeZone).handleErrorsWithToasts {
        buildingRepository.updateBuildingTimeZone(buildingId, timeZone)
        // Unlike the name and street updates, this one also shows a success toast after the local
        // write.
        toast(ToastSuccess.SAVED_SUCCESSFULLY)
    }

    suspend fun updateAddressStreetName(
        addressId: Long,
        addressStreet: String
    ): Boolean =
        buildingAPI.updateAddressStreetName(addressId, addressStreet).handleErrorsWithToasts {
            buildingRepository.updateAddressStreetName(addressId, addressStreet)
        }

    internal fun updateBuildingMetricLocally(buildingId: Long, newMetric: JsonElement) =
        buildingRepository.updateBuildingMetric(buildingId, newMetric)

    suspend fun deleteBuilding(buildingId: Long): Boolean =
        buildingAPI.deleteBuilding(buildingId).handleErrorsWithToasts {
            deleteBuildingLocally(buildingId)
        }

    /**
     * Removes the building from the repository, then reassigns the active id if it pointed at the
     * deleted building.
     */
    suspend fun deleteBuildingLocally(buildingId: Long) {
        buildingRepository.deleteBuilding(buildingId)
        updateActiveBuildingAfterDeletion(buildingId)
    }

    /**
     * Unlike deleteBuildingLocally, this leaves the stored active building id untouched.
     */
    internal fun deleteBuildingsNotInListLocally(buildingIds: List<Long>) {
        buildingRepository.deleteBuildingsNotInList(buildingIds)
    }

    // When the deleted building was the active one, the first remaining building becomes active.
    private suspend fun updateActiveBuildingAfterDeletion(deletedBuildingId: Long) {
        // When no id is stored the value is null, the comparison fails and nothing is changed.
        val activeBuildingId: Long? = preferences.kmmPreferences.getLong(ActiveBuildingId.key)
        if (activeBuildingId == deletedBuildingId) {
            // Example: with buildings [7, 9], id 7 becomes active; with an empty list the method
            // returns and the stored id keeps the deleted value.
            val newActiveBuildingId = buildings.value.firstOrNull()?.building?.id ?: return
            // Writing the preference and the cached flow under one lock keeps them in step for
            // observers of ActiveBuildingId; the safe cast skips the flow update when no flow is
            // cached for that key.
            preferences.mutex.withLock {
                preferences.kmmPreferences.putLong(ActiveBuildingId.key, newActiveBuildingId)
                @Suppress("UNCHECKED_CAST")
                (preferences.flows[ActiveBuildingId.key] as MutableStateFlow<Any?>?)?.update { newActiveBuildingId }
            }
        }
    }
}
