/*
 * Combines the IoT hub and Bluetooth communication services behind one CommunicationService.
 * Metrics and configuration from both services are merged into single flows, and server metrics
 * are suppressed while the same thing is connected over Bluetooth. Every command passes through a
 * logging wrapper and is then tried on the services in the order its priority gives, until one
 * succeeds.
 */
package com.tech.gpo.home.service.communication

import com.tech.gpo.home.domain.metrics.ReceivedThingMetrics
import com.tech.gpo.home.domain.metrics.ThingMetricsSource
import com.tech.gpo.home.service.bluetooth.BLEService
import com.tech.gpo.home.service.communication.command.CommandPriority
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.service.communication.command.EnrichedCommand
import com.tech.gpo.home.service.communication.command.ReceivedThingConfiguration
import com.tech.gpo.home.service.communication.command.Recipient
import com.tech.gpo.home.service.communication.command.ThingRecipient
import io.github.aakira.napier.Napier
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.merge
import kotlinx.serialization.json.JsonElement

class AggregatedCommunicationService(
    private val iotHubCommunicationService: IotHubCommunicationService,
    private val bleCommunicationService: BLECommunicationService,
    private val bleService: BLEService,
) : CommunicationService {

    // Server metrics are dropped for things that are currently connected over Bluetooth
    override val metricsFlow: Flow<ReceivedThingMetrics> =
        listOf(iotHubCommunicationService, bleCommunicationService).map { it.metricsFlow }
            .merge()
            .filterNot {
                // Only server-sourced metrics can be dropped, so Bluetooth metrics always pass
                // through.
                if (it.source != ThingMetricsSource.SERVER) return@filterNot false
                // Reads the device list as it is when each metric arrives and matches by serial;
                // an unknown serial gives null, so that metric is kept.
                val thing = bleService.deviceList.value.find { device -> device.serial == it.serial }
                thing?.isConnected == true
            }

    /**
     * Configuration from both services passes through unfiltered, in arrival order.
     */
    override val configurationFlow: Flow<ReceivedThingConfiguration> =
        listOf(iotHubCommunicationService, bleCommunicationService).map { it.configurationFlow }
            .merge()

    override suspend fun executeCommandForResult(command: EnrichedCommand<ThingRecipient>): Result<JsonElement> {
        // The public command methods differ only in the call they hand to the shared wrapper,
        // which picks and orders the services.
        return executeWithPriorityAndLogging(command) { it.executeCommandForResult(command) }
    }

    override suspend fun sendCommand(
        command: EnrichedCommand<ThingRecipient>,
        onResponseReceived: (CommandResponse) -> Unit
    ): Result<Unit> {
        return executeWithPriorityAndLogging(command) { it.sendCommand(command, onResponseReceived) }
    }

    override suspend fun sendCommand(command: EnrichedCommand<out Recipient>): Result<Unit> {
        return executeWithPriorityAndLogging(command) { it.sendCommand(command) }
    }

    private suspend fun <T> executeWithPriorityAndLogging(
        command: EnrichedCommand<out Recipient>,
        block: suspend (CommunicationService) -> Result<T>
    ): Result<T> {
        Napier.d { "Sending command ${command.command} to ${command.recipient}" }
        val result = executeWithPriority(command.priority, block)
        Napier.d { "Command result: $result" }
        return result
    }

    private suspend fun <T> executeWithPriority(
        priority: CommandPriority,
        block: suspend (CommunicationService) -> Result<T>
    ): Result<T> {
        var response: Result<T> = Result.failure(NoServicesFoundForCommandPriority())
        // With PREFER_BLUETOOTH, a Bluetooth failure followed by an IoT hub failure returns the
        // IoT hub failure, because each attempt overwrites the response.
        for (service in getServicePriorities(priority)) {
            response = block(service)
            // Stops at the first success, so lower-priority services are not called after it.
            if (response.isSuccess) break
        }
        return response
    }

    private fun getServicePriorities(priority: CommandPriority): List<CommunicationService> {
        return when (priority) {
            // The two single-service priorities give no fallback, so their first failure is the
            // final result.
            CommandPriority.BLUETOOTH_ONLY -> listOf(bleCommunicationService)
            CommandPriority.HTTP_ONLY -> listOf(iotHubCommunicationService)
            CommandPriority.PREFER_BLUETOOTH -> listOf(bleCommunicationService, iotHubCommunicationService)
            CommandPriority.PREFER_HTTP -> listOf(iotHubCommunicationService, bleCommunicationService)
        }
    }

}
