/*
 * Keeps the local store of things in step with the server by writing things fetched through the
 * API, or handed in as a hierarchy with group and building ids, to the repository, and then
 * passing their upstream configuration on with the server as its source. Update notifications
 * either refetch or delete by serial, while resolveThingBySerial fetches once and reports errors
 * through toasts.
 */
package com.tech.gpo.home.service.thing

import com.tech.gpo.home.domain.ThingDTO
import com.tech.gpo.home.domain.ThingHierarchyDTO
import com.tech.gpo.home.domain.UpdateType
import com.tech.gpo.home.network.api.ThingAPI
import com.tech.gpo.home.network.error.handleErrorsWithToasts
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.communication.command.ThingConfigurationSource
import kotlinx.serialization.json.JsonNull

class ThingUpdateService(
    private val thingAPI: ThingAPI,
    private val thingRepository: ThingRepository,
    private val thingConfigurationService: ThingConfigurationService,
) {
    internal fun saveThingLocally(
        thingDTO: ThingHierarchyDTO,
        groupId: Long?,
        buildingId: Long,
    ): Result<Unit> {
        val result = thingRepository.updateThing(thingDTO, groupId, buildingId)
        // The configuration step runs whatever the repository result is, and a missing upstream
        // configuration is passed as JsonNull, so the service always gets a value.
        thingConfigurationService.processThingConfiguration(
            thingDTO.serial,
            thingDTO.upstreamConfiguration ?: JsonNull,
            ThingConfigurationSource.SERVER,
        )
        return result
    }

    private fun saveThingLocally(thingDTO: ThingDTO): Result<Unit> {
        val result = thingRepository.updateThing(thingDTO)
        thingConfigurationService.processThingConfiguration(
            thingDTO.serial,
            thingDTO.upstreamConfiguration ?: JsonNull,
            ThingConfigurationSource.SERVER,
        )
        return result
    }

    internal suspend fun processThingUpdate(
        serial: String,
        type: UpdateType,
    ) {
        when (type) {
            UpdateType.CREATE,
            UpdateType.UPDATE,
            -> {
                val response = thingAPI.getThingBySerial(serial)
                // A failed fetch is dropped here with no toast, unlike in resolveThingBySerial.
                response.onSuccess { thingDTO ->
                    saveThingLocally(thingDTO)
                }
            }

            UpdateType.DELETE -> {
                thingRepository.deleteThingBySerial(serial)
            }

            else -> {}
        }
    }

    suspend fun resolveThingBySerial(serial: String): Boolean {
        val response = thingAPI.getThingBySerial(serial)
        return response.handleErrorsWithToasts { thingDTO ->
            saveThingLocally(thingDTO)
        }
    }
}
