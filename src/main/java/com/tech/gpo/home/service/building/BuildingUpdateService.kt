/*
 * Keeps the local building store in step with the backend. Change notifications are routed by
 * UpdateType: deletions are removed locally, while creations and updates fetch the building again
 * and store it. A full hierarchy is saved building first, then its groups and its building-level
 * things. Creation posts a new building carrying the device's time zone, then saves the returned
 * hierarchy and makes that building active.
 */
package com.tech.gpo.home.service.building

import com.tech.gpo.home.domain.BuildingHierarchyDTO
import com.tech.gpo.home.domain.UpdateType
import com.tech.gpo.home.network.api.BuildingAPI
import com.tech.gpo.home.network.api.CreateBuildingDTO
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.service.group.GroupUpdateService
import com.tech.gpo.home.service.thing.ThingUpdateService
import kotlinx.datetime.TimeZone

class BuildingUpdateService(
    private val buildingRepository: BuildingRepository,
    private val buildingAPI: BuildingAPI,
    internal val buildingBasicService: BuildingBasicService,
    private val thingUpdateService: ThingUpdateService,
    private val groupUpdateService: GroupUpdateService,
) {

    /**
     * Przetwarza utworzony, zaktualizowany lub usunięty budynek.
     */
    internal suspend fun processBuildingUpdate(buildingId: Long, type: UpdateType) {
        when (type) {
            UpdateType.DELETE -> buildingBasicService.deleteBuildingLocally(buildingId)
            UpdateType.CREATE, UpdateType.UPDATE -> {
                // Only onSuccess is handled, so a failed fetch leaves the local copy as it was and
                // nothing is reported from here.
                buildingAPI
                    .getBuildingById(buildingId)
                    .onSuccess { buildingData ->
                        buildingRepository.updateBuilding(buildingData)
                    }
            }
        }
    }

    /**
     * Zapisuje budynek lokalnie na podstawie danych z backendu.
     * Synchronizuje również grupy i urządzenia należące do budynku.
     */
    internal fun saveBuildingLocally(buildingDTO: BuildingHierarchyDTO) {
        // The building is stored before its groups and things, and both loops below pass
        // buildingDTO.id as the owning building.
        buildingRepository.updateBuilding(buildingDTO)

        buildingDTO.groups.forEach { group ->
            groupUpdateService.saveGroupLocally(buildingDTO.id, group)
        }

        // Things listed directly on the building are saved with groupId null, meaning they are
        // attached to no group.
        buildingDTO.things.forEach { thing ->
            thingUpdateService.saveThingLocally(
                thingDTO = thing,
                groupId = null,
                buildingId = buildingDTO.id
            )
        }
    }

    /**
     * Tworzy nowy budynek w backendzie.
     * Po pomyślnym utworzeniu zapisuje budynek lokalnie i ustawia go jako aktywny.
     */
    suspend fun createBuilding(name: String?, address: String?): Boolean {
        // The device's current zone id, for example "Europe/Warsaw", is sent as the building's
        // time zone.
        val timezone = TimeZone.currentSystemDefault().id
        val dto = CreateBuildingDTO(
            name = name,
            address = address,
            timeZone = timezone
        )

        // The Boolean returned comes from handleErrorsWithToasts; inside the block the returned
        // hierarchy is saved locally first and only then made the active building.
        return buildingAPI.createBuilding(dto).handleErrorsWithToasts { buildingHierarchy ->
            saveBuildingLocally(buildingHierarchy)
            buildingBasicService.setActiveBuilding(buildingId = buildingHierarchy.id)
        }
    }

}
