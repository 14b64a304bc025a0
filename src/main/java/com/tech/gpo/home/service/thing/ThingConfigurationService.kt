/*
 * Parses a thing's configuration JSON, decides by version whether it replaces the stored one, and
 * if so merges it into the repository, updates the active mode and, for BLE configurations,
 * uploads it in the background. Control runs processThingConfiguration, then
 * parseThingConfigurationAndLogErrors, then isNewerThanCurrent, then applyThingConfiguration. A
 * BLE upload that returns UNKNOWN_ERROR is saved in the repository, and
 * uploadAndClearSavedThingBLEConfigurations retries it later. Field parsing does not throw: a
 * missing or undecodable field becomes null and is reported to SentryService.
 */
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
import com.tech.gpo.home.domain.ModeDTO
import com.tech.gpo.home.domain.TimerShortDTO
import com.tech.gpo.home.domain.configuration.JsonParseException
import com.tech.gpo.home.domain.configuration.JsonPath
import com.tech.gpo.home.domain.configuration.LocalConfigurationFieldPaths
import com.tech.gpo.home.domain.configuration.MissingFieldException
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.utils.json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

class ThingConfigurationService(
    private val thingRepository: ThingRepository,
    private val thingAPI: ThingAPI,
    private val modeService: ModeService
) {

    /**
     * The service creates and owns this scope; coroutines launched here are not tied to any caller
     * and nothing here cancels them.
     */
    private val localScope = CoroutineScope(Dispatchers.IO)

    public fun processThingConfiguration(
        serial: String, configuration: JsonElement,
        source: ThingConfigurationSource
    ) {
        // Parsing returns EMPTY_CONFIGURATION or null fields instead of throwing, so the version
        // comparison below always runs.
        val parsedThingConfiguration =
            parseThingConfigurationAndLogErrors(serial, configuration)
        val persistedThingConfiguration = thingRepository.getThingConfigurationBySerial(serial)
        // Example: stored version 5 and incoming version 4 is applied from BLE (versions differ)
        // but skipped from SERVER (4 is not greater than 5).
        val isNewerConfiguration = parsedThingConfiguration.isNewerThanCurrent(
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
        // The merge uses the parsed fields, while the mode update and the upload below use the raw
        // JSON.
        thingRepository.mergeThingConfiguration(serial, parsedThingConfiguration)
        updateModeFromThingConfiguration(serial, configuration)
        // The merge and the mode update finish synchronously; only the upload is deferred to
        // localScope.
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
        localScope.launch {
            // The source check runs inside the coroutine, so a SERVER configuration still launches
            // a coroutine, which returns at once.
            if (source != ThingConfigurationSource.BLE)
                return@launch
            val uploadResponse = thingAPI.uploadThingConfiguration(serial, configuration)
            // Only UNKNOWN_ERROR keeps a copy for retry; every other result leaves nothing saved.
            if (uploadResponse == ConfigurationUploadResult.UNKNOWN_ERROR)
                thingRepository.updateThingBLEConfiguration(serial, configuration)
        }
    }

    internal suspend fun uploadAndClearSavedThingBLEConfigurations() {
        // associate keeps the last entry when two saved rows share a serial.
        val serialConfigurationMap =
            thingRepository.getAllThingBLEConfigurations().associate { it.serial to it.configuration }
        // Saved configurations are kept only when the upload failed with an unknown error
        val responses =
            serialConfigurationMap.mapValues {
                // Uploads run one after another in the calling coroutine, one request per serial.
                thingAPI.uploadThingConfiguration(it.key, it.value)
            }.filterValues { it != ConfigurationUploadResult.UNKNOWN_ERROR }
        // Example: saved serials A, B and C, where B returns UNKNOWN_ERROR: A and C are deleted
        // and B stays for the next call.
        thingRepository.deleteThingBLEConfigurationsBySerialIn(responses.keys)
    }

    fun mergeThingConfigurationLocally(thingId: Long, newConfiguration: ThingLocalConfiguration) =
        thingRepository.mergeThingConfiguration(thingId, newConfiguration)

    companion object {
        public const val CONFIGURATION_FIELD = "configuration"
    }
}

/**
 * Returns EMPTY_CONFIGURATION when "configuration" is absent, not an object, or empty. Otherwise
 * each field is looked up on its own, so one bad field nulls only that field.
 */
fun parseThingConfigurationAndLogErrors(serial: String, configurationDTO: JsonElement): ThingLocalConfiguration {
    val configurationField = configurationDTO.getConfigurationFieldOrNull()
    if (configurationField == null) {
        SentryService.captureException(EmptyConfigurationException(serial, configurationDTO))
        return ThingLocalConfiguration.EMPTY_CONFIGURATION
    }

    val version: Long? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.VERSION, serial
    )

    val stateOn: Boolean? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.STATE_ON, serial
    )

    val activeModeId: Int? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.ACTIVE_MODE_ID, serial
    )

    val manualModeTemperature: Float? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.MANUAL_MODE_TEMPERATURE, serial
    )

    val maxDefinedTemperature: Float? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.MAX_DEFINED_TEMPERATURE, serial
    )

    val maxSurfaceTemperature: Float? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.MAX_SURFACE_TEMPERATURE, serial
    )

    // With optional set, a missing timer is not reported, but a timer that is present and fails to
    // decode still is.
    val timer: TimerShortDTO? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.TIMER, serial, optional = true
    )

    val pin: String? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.PIN, serial
    )

    val firmwareVersion: String? = configurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.FIRMWARE_VERSION, serial
    )

    return ThingLocalConfiguration(
        version = version,
        stateOn = stateOn,
        activeModeId = activeModeId,
        manualModeTemperature = manualModeTemperature,
        maxDefinedTemperature = maxDefinedTemperature,
        maxSurfaceTemperature = maxSurfaceTemperature,
        timer = timer,
        pin = pin,
        firmwareVersion = firmwareVersion
    )
}


// if mode configuration is an object and list isn't empty, return mode else return null
internal fun getModeFromThingConfiguration(serial: String, configuration: JsonElement): ModeDTO? {
    // Unlike the parse function, this returns null without reporting when the configuration field
    // is missing; a missing mode path is still reported.
    val modeConfigurationField = configuration.getConfigurationFieldOrNull() ?: return null

    val modeList: List<ModeDTO>? = modeConfigurationField.getFieldByPathOrLogErrorsAndReturnNull(
        LocalConfigurationFieldPaths.MODE, serial
    )

    // Only the first mode is used; an empty list yields null.
    return modeList?.firstOrNull()
}

/**
 * Example: {"configuration": {}} gives null, and {"configuration": {"version": 1}} gives the inner
 * object.
 */
private fun JsonElement.getConfigurationFieldOrNull(): JsonElement? {
    return (this as? JsonObject)?.let { element ->
        element["configuration"]?.let {
            it.takeIf { configuration ->
                configuration is JsonObject && configuration.isNotEmpty()
            }
        }
    }
}

/**
 * Walks path.path key by key from the root, building elementPath such as "root.a.b" for error
 * messages, then decodes the final element as T. reified lets decodeFromJsonElement<T> and
 * T::class work at the call site.
 */
private inline fun <reified T : Any> JsonElement.getFieldByPathOrLogErrorsAndReturnNull(
    path: JsonPath<T>,
    serial: String,
    optional: Boolean = false
): T? {
    val result = let {
        var element: JsonElement? = it
        var elementPath = "root"
        path.path.forEach { key ->
            if (element !is JsonObject) {
                return@let Result.failure<T>(MissingFieldException("Element at path \"$elementPath\" is not a json object"))
            }

            elementPath += ".$key"

            // A JSON null value is JsonNull, not Kotlin null, so it passes this step, and decoding
            // it as a non-null T then fails as a JsonParseException.
            element = element?.get(key) ?: return@let Result.failure(
                MissingFieldException("Missing element at path \"$elementPath\"")
            )
        }

        runCatching {
            // element is non-null here, because every missing key returned early.
            json.decodeFromJsonElement<T>(element as JsonElement)
        }.recoverCatching { e ->
            throw JsonParseException("Error parsing element at path \"$elementPath\" as ${T::class.simpleName}: $e", e)
        }
    }
    result.exceptionOrNull()?.run {
        // optional suppresses only missing-field failures; decode failures are always reported.
        if (optional && this !is JsonParseException) {
            return@run
        }
        SentryService.captureException(
            ConfigurationParseException("Error parsing configuration for serial \"$serial\": $this.\n Configuration: $this@getFieldByPathOrLogErrorsAndReturnNull")
        )
    }
    // Returns null for any failure, whether it was reported or not.
    return result.getOrNull()
}

fun ThingLocalConfiguration.isNewerThanCurrent(
    source: ThingConfigurationSource,
    currentConfiguration: ThingLocalConfiguration?
): Boolean {
    // A missing version on either side counts as newer, so the configuration is applied.
    val newVersion = this.version ?: return true
    val currentVersion = currentConfiguration?.version ?: return true

    return when (source) {
        // SERVER needs a strictly higher version; BLE accepts any different version, including a
        // lower one.
        ThingConfigurationSource.SERVER -> newVersion > currentVersion
        ThingConfigurationSource.BLE -> newVersion != currentVersion
    }
}
