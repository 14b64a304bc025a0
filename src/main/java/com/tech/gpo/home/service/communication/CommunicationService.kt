/*
 * Declares how commands are sent and how device data comes back: each send suspends and reports
 * its outcome as a Result, while metrics and configuration arrive separately as flows.
 */
package com.tech.gpo.home.service.communication

import com.tech.gpo.home.domain.metrics.ReceivedThingMetrics
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.service.communication.command.EnrichedCommand
import com.tech.gpo.home.service.communication.command.ReceivedThingConfiguration
import com.tech.gpo.home.service.communication.command.Recipient
import com.tech.gpo.home.service.communication.command.ThingRecipient
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

interface CommunicationService {
    suspend fun sendCommand(
        command: EnrichedCommand<ThingRecipient>,
        onResponseReceived: (CommandResponse) -> Unit
    ): Result<Unit>

    suspend fun sendCommand(command: EnrichedCommand<out Recipient>): Result<Unit>
    /**
     * Unlike sendCommand, the result carries a JSON element rather than Unit, and only thing
     * recipients are accepted.
     */
    suspend fun executeCommandForResult(command: EnrichedCommand<ThingRecipient>): Result<JsonElement>

    val metricsFlow: Flow<ReceivedThingMetrics>

    val configurationFlow: Flow<ReceivedThingConfiguration>
}
