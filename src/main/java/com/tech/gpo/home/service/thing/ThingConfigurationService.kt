package com.tech.gpo.home.service.thing

import com.tech.gpo.home.domain.configuration.ThingLocalConfiguration
import com.tech.gpo.home.network.api.ConfigurationUploadResult
import com.tech.gpo.home.network.api.ThingAPI
import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.ModeService
import com.tech.gpo.home.service.communication.command.ThingConfigurationSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement

/**
 * Applies configurations reported by a thing and uploads Bluetooth-received ones, keeping them
 * locally when the upload fails with an unknown error.
 */
class ThingConfigurationService(
    private val thingRepository: ThingRepository,
    private val thingAPI: ThingAPI,
    private val modeService: ModeService
) {

    private val localScope = CoroutineScope(Dispatchers.IO)

    public fun processThingConfiguration(
        serial: String, configuration: JsonElement,
        source: ThingConfigurationSource
    ) {
        val parsedThingConfiguration =
            parseThingConfigurationAndLogErrors(serial, configuration)
        val persistedThingConfiguration = thingRepository.getThingConfigurationBySerial(serial)
        // Configurations that are not newer are dropped entirely, with no merge, no mode change
        // and no upload.
        val isNewerConfiguration = isNewerThanCurrent(
            parsedThingConfiguration,
            source,
            persistedThingConfiguration
        )
        if (isNewerConfiguration) {
            applyThingConfiguration(serial, configuration, parsedThingConfiguration, source)
        }

    }

    private fun applyThingConfiguration(
        serial: String,
        configuration: JsonElement,
        parsedThingConfiguration: ThingLocalConfiguration,
        source: ThingConfigurationSource
    ) {
        thingRepository.mergeThingConfiguration(serial, parsedThingConfiguration)
        // Mode is read from the raw JSON; a configuration without a mode leaves the current mode
        // unchanged.
        updateModeFromThingConfiguration(serial, configuration)
        asyncUploadOrSaveBLEConfiguration(serial, configuration, source)
    }

    private fun updateModeFromThingConfiguration(
        serial: String,
        configuration: JsonElement
    ) {
        val modeFromConfiguration = getModeFromThingConfiguration(serial, configuration)
        if (modeFromConfiguration != null) {
            modeService.updateModeLocallyFromConfiguration(modeFromConfiguration)
        }
    }

    private fun asyncUploadOrSaveBLEConfiguration(
        serial: String,
        configuration: JsonElement,
        source: ThingConfigurationSource
    ) {
        // Runs on the IO scope, so the caller returns before the upload finishes.
        localScope.launch {
            if (source != ThingConfigurationSource.BLE)
                return@launch
            val uploadResponse = thingAPI.uploadThingConfiguration(serial, configuration)
            // Any other upload result leaves nothing saved for retry.
            if (uploadResponse == ConfigurationUploadResult.UNKNOWN_ERROR)
                thingRepository.updateThingBLEConfiguration(serial, configuration)
        }
    }

    internal suspend fun uploadAndClearSavedThingBLEConfigurations() {
        // associate keeps one entry per serial, so only the last saved configuration for a serial
        // is uploaded, though the deletion below removes that serial's entries.
        val serialConfigurationMap =
            thingRepository.getAllThingBLEConfigurations().associate { it.serial to it.configuration }
        // Saved configurations are kept only when the upload failed with an unknown error
        val responses =
            serialConfigurationMap.mapValues {
                thingAPI.uploadThingConfiguration(it.key, it.value)
            }.filterValues { it != ConfigurationUploadResult.UNKNOWN_ERROR }
        thingRepository.deleteThingBLEConfigurationsBySerialIn(responses.keys)
    }

    fun mergeThingConfigurationLocally(thingId: Long, newConfiguration: ThingLocalConfiguration) =
        thingRepository.mergeThingConfiguration(thingId, newConfiguration)

    companion object {
        public const val CONFIGURATION_FIELD = "configuration"
    }
}
