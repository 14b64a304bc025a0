/*
 * Sends commands to things through CommandAPI and matches their responses, which arrive later on a
 * websocket topic, back to the caller by command id. A collector started at construction decodes
 * each response, removes the callback stored under its id and invokes it. Callers can suspend for
 * the result, register a callback, or send without waiting. A single mutex guards the callback map
 * shared by senders and that collector. Configuration and metrics flows decode per-thing websocket
 * messages into server-sourced objects and debounce them keyed by serial.
 */
package com.tech.gpo.home.service.communication

import com.tech.gpo.home.domain.metrics.ReceivedThingMetrics
import com.tech.gpo.home.domain.metrics.ThingMetricsSource
import com.tech.gpo.home.network.api.CommandAPI
import com.tech.gpo.home.network.client.ThingWebsocketRecipient
import com.tech.gpo.home.network.client.WebsocketObjectType
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.network.client.WebsocketTopic
import com.tech.gpo.home.network.error.ConnectionException
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.service.communication.command.Command
import com.tech.gpo.home.service.communication.command.CommandResponse
import com.tech.gpo.home.service.communication.command.EnrichedCommand
import com.tech.gpo.home.service.communication.command.ParseException
import com.tech.gpo.home.service.communication.command.ReceivedThingConfiguration
import com.tech.gpo.home.service.communication.command.Recipient
import com.tech.gpo.home.service.communication.command.ThingConfigurationSource
import com.tech.gpo.home.service.communication.command.ThingRecipient
import com.tech.gpo.home.utils.debounce
import com.tech.gpo.home.utils.eraseValue
import com.tech.gpo.home.utils.json

import io.github.aakira.napier.Napier

import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement

class IotHubCommunicationService(
    private val commandAPI: CommandAPI,
    private val websocketService: WebsocketService,
) : CommunicationService {

    /**
     * Keyed by the first command id the API returns for a send. An entry leaves the map when its
     * response arrives or its waiting caller is cancelled. Every read and write happens under
     * mutex.
     */
    private val commandResponseCallbacks: MutableMap<Int, (CommandResponse) -> Unit> =
        mutableMapOf()

    private val mutex = Mutex()

    // Started only once the map and the lock above exist, as the collection uses both.
    init {
        launchCommandResponseCollection()
    }

    /**
     * The returned Job is discarded by init, so nothing in this class stops the collection. A
     * message that fails to decode is reported and skipped, and collection continues with the next
     * one.
     */
    private fun launchCommandResponseCollection(): Job = GlobalScope.launch(Dispatchers.IO) {
        websocketService.subscribe(WebsocketTopic.COMMAND_RESPONSE)
            .collect { message ->
                runCatching { json.decodeFromString<CommandResponse>(message.bodyAsText) }
                    .recoverCatching {
                        // Rethrowing inside recoverCatching keeps the Result failed but swaps the
                        // decoder's exception for a ParseException that carries it as cause.
                        throw ParseException(
                            "Error parsing received command response", cause = it
                        )
                    }
                    .onFailure(SentryService::captureException)
                    .onSuccess(::onResponseReceived)
            }
    }

    /**
     * Cold flow: each collector opens its own THING_CONFIGURATION subscription. A message is
     * dropped after reporting if its recipient id cannot be parsed or its body is not valid JSON.
     */
    override val configurationFlow: Flow<ReceivedThingConfiguration> = flow {
        websocketService.subscribe(WebsocketTopic.THING_CONFIGURATION)
            .collect { message ->
                ThingWebsocketRecipient
                    .parseRecipientId(message)
                    .onFailure(SentryService::captureException)
                    .onSuccess { thingSerial ->
                        if (LOG_RECEIVED_OBJECTS) {
                            Napier.d(tag = "WebsocketService") {
                                "Received ${WebsocketObjectType.ThingConfiguration.description} for ${ThingWebsocketRecipient.description} $thingSerial: ${message.bodyAsText}"
                            }
                        }

                        // The body is only checked to be JSON and kept as a generic JsonElement;
                        // no typed decoding happens here.
                        runCatching { json.decodeFromString<JsonElement>(message.bodyAsText) }
                            .recoverCatching {
                                throw ParseException(
                                    "Error parsing ${WebsocketObjectType.ThingConfiguration.description} for ${ThingWebsocketRecipient.description}: $thingSerial",
                                    cause = it
                                )
                            }
                            .onFailure(SentryService::captureException)
                            .onSuccess {
                                emit(
                                    ReceivedThingConfiguration(
                                        thingSerial,
                                        it,
                                        ThingConfigurationSource.SERVER,
                                    )
                                )
                            }
                    }
            }
    }
        .debounce(10.seconds, 40.seconds, { it.serial })

    /**
     * Same pipeline as configurationFlow on the THING_METRICS topic; the third constructor
     * argument is passed as null.
     */
    override val metricsFlow: Flow<ReceivedThingMetrics> = flow {
        websocketService.subscribe(WebsocketTopic.THING_METRICS)
            .collect { message ->
                ThingWebsocketRecipient
                    .parseRecipientId(message)
                    .onFailure(SentryService::captureException)
                    .onSuccess { thingSerial ->
                        if (LOG_RECEIVED_OBJECTS) {
                            Napier.d(tag = "WebsocketService") {
                                "Received ${WebsocketObjectType.Metrics.description} for ${ThingWebsocketRecipient.description} $thingSerial: ${message.bodyAsText}"
                            }
                        }

                        runCatching { json.decodeFromString<JsonElement>(message.bodyAsText) }
                            .recoverCatching {
                                throw ParseException(
                                    "Error parsing ${WebsocketObjectType.Metrics.description} for ${ThingWebsocketRecipient.description}: $thingSerial",
                                    cause = it,
                                )
                            }
                            .onFailure(SentryService::captureException)
                            .onSuccess {
                                emit(
                                    ReceivedThingMetrics(
                                        thingSerial,
                                        it,
                                        null,
                                        ThingMetricsSource.SERVER
                                    )
                                )
                            }
                    }
            }
    }
        .debounce(10.seconds, 40.seconds, { it.serial })

    override suspend fun executeCommandForResult(command: EnrichedCommand<ThingRecipient>): Result<JsonElement> {
        // Only the first returned id is tracked. An empty id list makes first() throw, and
        // mapCatching turns that into a failed Result. The lock is held from the send until the
        // callback is in place, so a response that arrives first waits for it.
        mutex.lock()
        // Two unlock paths keep the lock from staying held. If sendCommandAndGetIds throws, the
        // lock is released and the exception is rethrown by getOrThrow. If it returns a failed
        // Result, or the id list is empty, the lock is released and the failure is returned.
        val commandId = runCatching { sendCommandAndGetIds(command.recipient, command.command) }
            .onFailure { mutex.unlock() }.getOrThrow()
            .mapCatching { it.first() }
            .getOrElse { mutex.unlock(); return Result.failure(it) }

        // Suspends until the response for this command id arrives over the websocket
        return suspendCancellableCoroutine { continuation ->
            commandResponseCallbacks[commandId] = { commandResponse ->
                continuation.resume(commandResponse.body())
            }
            // Released only after the callback is stored, so onResponseReceived, blocked on the
            // lock, cannot miss a response that came back quickly.
            mutex.unlock()

            // The cancellation handler cannot suspend, so runBlocking is used to take the lock.
            // After removal, a late response for this id finds no callback and is ignored.
            continuation.invokeOnCancellation {
                runBlocking {
                    mutex.withLock {
                        commandResponseCallbacks.remove(commandId)
                    }
                }
            }
        }
    }

    /**
     * The callback is registered only when sending succeeds. On failure nothing is stored and the
     * failure is returned. The lock is held from the send until the callback is stored, so a
     * response that arrives first waits for it.
     */
    override suspend fun sendCommand(
        command: EnrichedCommand<ThingRecipient>,
        onResponseReceived: (CommandResponse) -> Unit,
    ): Result<Unit> = mutex.withLock {
        // An empty id list makes first() throw inside mapCatching. That turns into a failed
        // Result, and no callback is stored.
        sendCommandAndGetIds(command.recipient, command.command)
            .mapCatching { commandIds -> commandIds.first() }
            .onSuccess { commandId ->
                commandResponseCallbacks[commandId] = onResponseReceived
            }
            .eraseValue()
    }

    /**
     * No callback is registered, so onResponseReceived finds no entry for this command's response
     * and drops it.
     */
    override suspend fun sendCommand(command: EnrichedCommand<out Recipient>): Result<Unit> =
        sendCommandAndGetIds(command.recipient, command.command)
            .eraseValue()

    /**
     * withTimeoutOrNull yields null once SERVER_TIMEOUT passes. That null becomes a
     * ConnectionException failure, while a Result returned in time passes through unchanged.
     */
    private suspend fun sendCommandAndGetIds(recipient: Recipient, command: Command): Result<List<Int>> =
        withTimeoutOrNull(SERVER_TIMEOUT) {
            commandAPI.sendCommand(recipient, command)
        } ?: Result.failure(ConnectionException())

    private fun onResponseReceived(response: CommandResponse) {
        // Called from a non-suspending onSuccess lambda, so runBlocking blocks the IO collector
        // thread while it waits for the lock.
        val callback = runBlocking {
            mutex.withLock {
                // remove both fetches and deletes the entry, so a second response with the same id
                // invokes nothing.
                commandResponseCallbacks.remove(response.id)
            }
        }
        // Invoked after the lock is released. A callback that calls sendCommand therefore does not
        // deadlock on the non-reentrant Mutex.
        callback?.invoke(response)
    }

    companion object {
        /**
         * Bounds each CommandAPI send; a send that takes longer than this is reported as a
         * ConnectionException.
         */
        private val SERVER_TIMEOUT = 5.seconds

        // Received thing objects are not logged
        private const val LOG_RECEIVED_OBJECTS = false
    }

}
