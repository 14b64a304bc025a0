/*
 * Sends commands to devices over BLE and publishes each device's configuration and metrics on
 * shared flows. executeCommand adds an authentication token, re-authenticates and resends once
 * when the device answers 401, and limits the whole exchange to a timeout. A successful
 * configuration-changing command queues its serial for a data refresh, and a background loop also
 * queues every connected device's serial on a fixed interval. The debounced stream of serials
 * drives a configuration fetch and then a metrics fetch, whose results are emitted to subscribers.
 * Construction starts both loops in GlobalScope, so polling begins as soon as an instance exists.
 */
package com.tech.gpo.home.service.communication

import com.tech.gpo.home.domain.metrics.ReceivedThingMetrics
import com.tech.gpo.home.domain.metrics.ThingMetric
import com.tech.gpo.home.domain.metrics.ThingMetricsSource
import com.tech.gpo.home.domain.metrics.parseHeatingPanelMetrics
import com.tech.gpo.home.service.AuthenticationResponseDTO
import com.tech.gpo.home.service.DeviceAuthenticationService
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.communication.command.AuthenticateCommand
import com.tech.gpo.home.service.communication.command.Command
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.service.communication.command.CredentialsPayload
import com.tech.gpo.home.service.communication.command.EnrichedCommand
import com.tech.gpo.home.service.communication.command.GetConfigurationCommand
import com.tech.gpo.home.service.communication.command.GetMetricsCommand
import com.tech.gpo.home.service.communication.command.ReceivedThingConfiguration
import com.tech.gpo.home.service.communication.command.Recipient
import com.tech.gpo.home.service.communication.command.SetManualModeTemperatureCommand
import com.tech.gpo.home.service.communication.command.SetModeCommand
import com.tech.gpo.home.service.communication.command.SetStateCommand
import com.tech.gpo.home.service.communication.command.SetTimerCommand
import com.tech.gpo.home.service.communication.command.ThingConfigurationSource
import com.tech.gpo.home.service.communication.command.ThingRecipient
import com.tech.gpo.home.utils.debounce
import com.tech.gpo.home.utils.eraseValue
import com.tech.gpo.home.utils.json
import com.tech.gpo.home.utils.launchMultiple

import io.github.aakira.napier.Napier

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.JsonElement

class BLECommunicationService(
    private val bleService: BLEService,
    private val deviceAuthenticationService: DeviceAuthenticationService
) : CommunicationService {
    /**
     * Commands whose success queues a data refresh; matching uses isInstance, so subclass
     * instances count too.
     */
    private val configurationModifyingCommands = listOf(
        SetModeCommand::class,
        SetManualModeTemperatureCommand::class,
        SetStateCommand::class,
        SetTimerCommand::class,
    )
    /**
     * A MutableSharedFlow with default settings has no replay, so values emitted while nobody
     * collects are dropped.
     */
    private val configurationMutableFlow = MutableSharedFlow<ReceivedThingConfiguration>()
    override val configurationFlow: Flow<ReceivedThingConfiguration> = configurationMutableFlow
    private val metricsMutableFlow = MutableSharedFlow<ReceivedThingMetrics>()
    override val metricsFlow: Flow<ReceivedThingMetrics> = metricsMutableFlow

    /**
     * Serials can arrive here from both refreshThingData and the polling loop, so the same serial
     * may repeat.
     */
    private val requestThingDataMutableFlow = MutableSharedFlow<String>()
    /**
     * Passed through the project debounce helper with 5 and 40 second durations and an identity
     * lambda over the serial; collectThingData consumes the result.
     */
    private val requestThingData = requestThingDataMutableFlow.debounce(
        5.seconds,
        40.seconds,
        { it }
    )

    init {
        // The loops are not tied to any lifecycle scope, and autoRequestThingData never returns on
        // its own.
        GlobalScope.launchMultiple(
            {
                autoRequestThingData()
            },
            {
                collectThingData()
            }
        )
    }

    /**
     * Transport failures and failures from reading the response body both end up as a failed
     * Result.
     */
    override suspend fun executeCommandForResult(command: EnrichedCommand<ThingRecipient>): Result<JsonElement> {
        return executeCommand(command.recipient.serial, command.command)
            .fold({ it.body() }, { Result.failure(it) })
    }

    override suspend fun sendCommand(
        command: EnrichedCommand<ThingRecipient>,
        onResponseReceived: (CommandResponse) -> Unit
    ): Result<Unit> {
        // The callback runs only on success, after any refresh request has already been queued.
        return executeCommand(command.recipient.serial, command.command)
            .onSuccess(onResponseReceived)
            .eraseValue()
    }

    /**
     * Only thing recipients are handled; any other recipient fails at once without a BLE call.
     */
    override suspend fun sendCommand(command: EnrichedCommand<out Recipient>): Result<Unit> {
        if (command.recipient is ThingRecipient)
            return executeCommand(command.recipient.serial, command.command).eraseValue()
        return Result.failure(UnsupportedRecipientException())
    }

    /**
     * The timeout covers the first send, any re-authentication and resend, and the refresh
     * emission together, so a command the device already received can still be reported as a
     * timeout.
     */
    internal suspend fun executeCommand(serial: String, command: Command): Result<CommandResponse> {
        return withTimeoutOrNull(COMMAND_TIMEOUT) {
            // Attempt to send command with an authentication token
            val authenticatedCommand = deviceAuthenticationService.addAuthenticationToken(serial, command)
            val commandResult = bleService.sendCommand(serial, authenticatedCommand)
            // The original, untokened command is passed on so that a retry can attach a fresh
            // token.
            refreshAccessTokenAndRetryOnUnauthorized(commandResult, serial, command)
                .onSuccess { refreshThingData(serial, command) }
        } ?: Result.failure(BLETimeoutException())
    }

    private suspend fun refreshAccessTokenAndRetryOnUnauthorized(
        result: Result<CommandResponse>,
        serial: String,
        command: Command
    ): Result<CommandResponse> {
        // Only a successful transport result with status 401 triggers a retry; transport failures
        // pass through unchanged.
        val isUnauthorized = result.getOrNull()?.status == 401
        if (isUnauthorized) {
            val authenticationSuccess = refreshAccessToken(serial)
            if (authenticationSuccess) {
                val authenticatedCommand = deviceAuthenticationService.addAuthenticationToken(serial, command)
                // There is a single retry, and its result is returned as is, even if it is another
                // 401.
                return bleService.sendCommand(serial, authenticatedCommand)
            }
        }
        return result
    }

    private suspend fun refreshAccessToken(serial: String): Boolean {
        // Returning false here makes the caller return the original 401 result.
        val devicePin = deviceAuthenticationService.getDevicePin(serial)
            ?: return false // TODO - consider case when device requires authentication but the pin is missing - should we notify the user?
        val command = AuthenticateCommand(
            CredentialsPayload(serial, devicePin)
        )
        // The authenticate command is sent without a token. A failure at sending, reading the body
        // or decoding the DTO yields false, and the token is saved only when decoding succeeds.
        return bleService.sendCommand(serial, command)
            .fold({ it.body() }, { Result.failure(it) })
            .mapCatching {
                json.decodeFromJsonElement<AuthenticationResponseDTO>(it)
            }.onSuccess {
                deviceAuthenticationService.saveAuthenticationTokenAndClearError(serial, it.id_token)
            }.isSuccess
    }

    private suspend fun refreshThingData(serial: String, executedCommand: Command) {
        // For example, a successful SetModeCommand queues its serial, but GetConfigurationCommand
        // and GetMetricsCommand do not, so the fetches below do not queue themselves again.
        if (configurationModifyingCommands.any { it.isInstance(executedCommand) }) {
            requestThingDataMutableFlow.emit(serial)
        }
    }

    private suspend fun autoRequestThingData() {
        // The first pass runs after 10 seconds and later passes every 60 seconds. Each pass reads
        // the current device list and queues only connected devices.
        delay(DATA_AUTO_REQUEST_INITIAL_DELAY)
        while (true) {
            bleService
                .deviceList
                .value
                .filter { it.isConnected }
                .map { it.serial }
                .forEach { requestThingDataMutableFlow.emit(it) }
            delay(DATA_AUTO_REQUEST_INTERVAL)
        }
    }

    private suspend fun collectThingData() {
        // Serials are handled one at a time, configuration before metrics. Each fetch has its own
        // 5 second budget, so one unresponsive device can hold the queue for about 10 seconds.
        requestThingData.collect { serial ->
            fetchAndEmitConfiguration(serial)
            fetchAndEmitMetrics(serial)
        }
    }

    internal suspend fun fetchAndEmitConfiguration(serial: String) {
        executeCommand(serial, GetConfigurationCommand)
            .fold({ it.body() }, { Result.failure(it) })
            .onFailure { Napier.d { "Error retrieving configuration for serial $serial: $it" } }
            .onSuccess { configurationResponse ->
                val configuration = buildJsonObject {
                    // The raw response body is nested under a "configuration" key.
                    put("configuration", configurationResponse)
                }
                configurationMutableFlow.emit(
                    ReceivedThingConfiguration(
                        serial,
                        configuration,
                        ThingConfigurationSource.BLE
                    )
                )
            }
    }

    internal suspend fun fetchAndEmitMetrics(serial: String) {
        // The body's primitive content string is handed to parseHeatingPanelMetrics. Both the
        // parsed metric, encoded as JSON, and the raw string are emitted.
        executeCommand(serial, GetMetricsCommand)
            .fold({ it.body() }, { Result.failure(it) })
            .map { it.jsonPrimitive.content }
            .onFailure { Napier.d { "Error retrieving metrics for serial $serial: $it" } }
            .onSuccess { metricsBase64dToken ->
                val metrics = parseHeatingPanelMetrics(metricsBase64dToken)
                metricsMutableFlow.emit(
                    ReceivedThingMetrics(
                        serial,
                        json.encodeToJsonElement(ThingMetric.serializer(), metrics),
                        metricsBase64dToken,
                        ThingMetricsSource.BLE
                    )
                )
            }
    }

    companion object {
        private val DATA_AUTO_REQUEST_INITIAL_DELAY = 10.seconds
        private val DATA_AUTO_REQUEST_INTERVAL = 60.seconds
        /**
         * This applies to each executeCommand call as a whole, including any retry.
         */
        private val COMMAND_TIMEOUT = 5.seconds
    }
}
