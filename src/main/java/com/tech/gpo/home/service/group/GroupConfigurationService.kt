/*
 * Keeps group configurations in step with modes and things. An incoming configuration is written
 * to the group repository, and any active mode it carries is then passed to the mode service. A
 * group's current settings can also be copied onto a single thing by merging them into that
 * thing's local configuration. Group lookup goes through GroupBasicService, so copying works only
 * on groups already present in its combined flow.
 */
package com.tech.gpo.home.service.group

import com.tech.gpo.home.domain.configuration.GroupConfiguration
import com.tech.gpo.home.domain.configuration.ThingLocalConfiguration
import com.tech.gpo.home.domain.toTimerShortDTO
import com.tech.gpo.home.repository.GroupRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.thing.ThingConfigurationService

class GroupConfigurationService internal constructor(
    private val groupRepository: GroupRepository,
    private val groupBasicService: GroupBasicService,
    private val thingConfigurationService: ThingConfigurationService,
    private val modeService: ModeService,
) {
    internal fun processGroupConfiguration(
        groupId: Long,
        newConfiguration: GroupConfiguration,
    ) = groupRepository.updateGroupConfiguration(groupId, newConfiguration).also {
        // Runs after the repository write; `also` keeps the repository call's result as the return
        // value.
        updateModeFromGroupConfiguration(newConfiguration)
    }

    internal fun copyGroupConfigurationToThingLocally(
        groupId: Long,
        thingId: Long,
    ) {
        // An unknown group ends the copy with no change to the thing; findGroupById has already
        // logged the miss.
        val group = groupBasicService.findGroupById(groupId) ?: return

        with(group.configuration) {
            // Only the five listed fields are set; every other field keeps its EMPTY_CONFIGURATION
            // value in what is merged.
            thingConfigurationService.mergeThingConfigurationLocally(
                thingId,
                ThingLocalConfiguration.EMPTY_CONFIGURATION.copy(
                    stateOn = stateOn,
                    activeModeId = activeModeId,
                    manualModeTemperature = manualModeTemperature,
                    maxSurfaceTemperature = maxSurfaceTemperature,
                    timer = timer.toTimerShortDTO(),
                ),
            )
        }
    }

    private fun updateModeFromGroupConfiguration(newConfiguration: GroupConfiguration) {
        // A configuration with no active mode leaves the mode service untouched.
        newConfiguration.activeMode?.let(modeService::updateModeLocallyFromConfiguration)
    }
}
