package com.tech.gpo.home.service.communication

import com.tech.gpo.home.repository.ThingRepository
import com.tech.gpo.home.service.communication.command.CommandConfig
import com.tech.gpo.home.service.communication.command.CommandPriority
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.service.communication.command.EnrichedCommand
import com.tech.gpo.home.service.communication.command.Recipient
import com.tech.gpo.home.service.communication.command.SingleCommandConfig
import com.tech.gpo.home.service.communication.command.ThingRecipient
import com.tech.gpo.home.service.isOnline
import kotlin.time.Duration
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement

/**
 * Sends the commands of a config to one recipient through the communication service. Unless the
 * caller names a priority, a thing the backend reports offline is tried over Bluetooth first and
 * any other thing over the backend first; groups, buildings and modes go over the backend only.
 */
class CommandCoordinator(
    private val communicationService: CommunicationService,
    private val thingRepository: ThingRepository,
) {
    /**
     * Stops at the first command that fails and returns its failure.
     */
    suspend fun sendCommand(
        recipient: Recipient,
        commandConfig: CommandConfig,
        priority: CommandPriority = defaultPriority(recipient),
    ): Result<Unit> {
        for (command in commandConfig.commands) {
            communicationService.sendCommand(EnrichedCommand(recipient, command, priority))
                .onFailure { return Result.failure(it) }
        }
        return Result.success(Unit)
    }

    /**
     * onResponseReceived gets the thing's answer, at once over Bluetooth or later from the backend.
     */
    suspend fun sendCommand(
        recipient: ThingRecipient,
        commandConfig: SingleCommandConfig,
        onResponseReceived: (CommandResponse) -> Unit,
    ): Result<Unit> = communicationService.sendCommand(
        EnrichedCommand(recipient, commandConfig.command, defaultPriority(recipient)),
        onResponseReceived,
    )

    /**
     * Fails with CommandTimeoutException when no answer comes within timeout.
     */
    suspend fun executeCommandForResult(
        recipient: ThingRecipient,
        command: SingleCommandConfig,
        timeout: Duration,
        priority: CommandPriority = defaultPriority(recipient),
    ): Result<JsonElement> = withTimeoutOrNull(timeout) {
        communicationService.executeCommandForResult(EnrichedCommand(recipient, command.command, priority))
    } ?: Result.failure(CommandTimeoutException())

    private fun defaultPriority(recipient: Recipient): CommandPriority {
        if (recipient !is ThingRecipient) return CommandPriority.HTTP_ONLY
        val thing = thingRepository.things.value.firstOrNull { it.serial == recipient.serial }
        return if (thing?.isOnline() == false) CommandPriority.PREFER_BLUETOOTH else CommandPriority.PREFER_HTTP
    }
}
