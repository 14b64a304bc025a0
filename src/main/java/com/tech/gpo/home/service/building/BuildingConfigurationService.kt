/*
 * Applies building-level configuration in two directions. A new configuration is persisted for a
 * building through BuildingRepository, and its active mode is pushed to ModeService. In the other
 * direction, a stored building found through BuildingBasicService has its settings copied into one
 * thing's local configuration through ThingConfigurationService.
 */
package com.tech.gpo.home.service.building

import com.tech.gpo.home.domain.toTimerShortDTO
import com.tech.gpo.home.domain.configuration.BuildingConfiguration
import com.tech.gpo.home.domain.configuration.ThingLocalConfiguration
import com.tech.gpo.home.repository.BuildingRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.thing.ThingConfigurationService

class BuildingConfigurationService(
    private val buildingBasicService: BuildingBasicService,
    private val buildingRepository: BuildingRepository,
    private val thingConfigurationService: ThingConfigurationService,
    private val modeService: ModeService
) {
    /**
     * Aktualizuje konfigurację budynku lokalnie.
     * Aktualizuje również aktywny tryb na podstawie konfiguracji.
     */
    fun processBuildingConfiguration(buildingId: Long, newConfiguration: BuildingConfiguration): Result<Unit> {
        // The repository result is what the caller receives, while the mode update on the next
        // line runs whether this save succeeded or not.
        val result = buildingRepository.updateBuildingConfiguration(buildingId, newConfiguration)
        updateModeFromBuildingConfiguration(newConfiguration)
        return result
    }

    /**
     * Kopiuje konfigurację budynku do konfiguracji lokalnej urządzenia.
     */
    fun copyBuildingConfigurationToThingLocally(buildingId: Long, thingId: Long) {
        // An unknown building id ends the copy with no call to the thing service.
        val building = buildingBasicService.findBuildingById(buildingId) ?: return
        val buildingConfiguration = building.configuration

        // Only these five fields come from the building; every other field keeps its
        // EMPTY_CONFIGURATION value in the object handed to the merge.
        thingConfigurationService.mergeThingConfigurationLocally(
            thingId = thingId,
            newConfiguration = ThingLocalConfiguration.EMPTY_CONFIGURATION.copy(
                stateOn = buildingConfiguration.stateOn,
                activeModeId = buildingConfiguration.activeModeId,
                manualModeTemperature = buildingConfiguration.manualModeTemperature,
                maxSurfaceTemperature = buildingConfiguration.maxSurfaceTemperature,
                timer = buildingConfiguration.timer.toTimerShortDTO(),
            )
        )
    }

    /**
     * Aktualizuje aktywny tryb lokalnie na podstawie aktywnego trybu z konfiguracji budynku.
     */
    private fun updateModeFromBuildingConfiguration(configuration: BuildingConfiguration) {
        // A null activeMode leaves the local mode untouched.
        configuration.activeMode?.let { mode ->
            modeService.updateModeLocallyFromConfiguration(mode)
        }
    }

}
