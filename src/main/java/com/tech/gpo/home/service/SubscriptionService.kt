/*
 * Routes incoming updates for things, groups and buildings to the domain services that apply them.
 * Construction starts eight collector loops on a private IO-dispatched scope. Two loops read typed
 * configuration and metrics flows from CommunicationService, and six read websocket topics. Each
 * loop first resolves its target and checks that it exists locally. An unknown target usually
 * triggers a hierarchy synchronisation and the message is dropped; otherwise websocket bodies are
 * decoded and handed on. Failures in recipient parsing and body decoding go to SentryService
 * instead of being thrown.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.domain.configuration.BuildingConfiguration
import com.tech.gpo.home.domain.configuration.GroupConfiguration
import com.tech.gpo.home.domain.metrics.ThingMetricsSource
import com.tech.gpo.home.network.client.BuildingWebsocketRecipient
import com.tech.gpo.home.network.client.GroupWebsocketRecipient
import com.tech.gpo.home.network.client.ThingWebsocketRecipient
import com.tech.gpo.home.network.client.WebsocketObjectType
import com.tech.gpo.home.network.client.WebsocketService
import com.tech.gpo.home.network.client.WebsocketTopic
import com.tech.gpo.home.service.building.BuildingBasicService
import com.tech.gpo.home.service.building.BuildingConfigurationService
import com.tech.gpo.home.service.communication.CommunicationService
import com.tech.gpo.home.service.communication.command.ParseException
import com.tech.gpo.home.service.communication.command.ThingConfigurationSource
import com.tech.gpo.home.service.group.GroupBasicService
import com.tech.gpo.home.service.group.GroupConfigurationService
import com.tech.gpo.home.service.thing.ThingBasicService
import com.tech.gpo.home.service.thing.ThingConfigurationService
import com.tech.gpo.home.service.thing.ThingMetricsService
import com.tech.gpo.home.utils.json
import com.tech.gpo.home.utils.launchMultiple

import io.github.aakira.napier.Napier

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonElement

/**
 * Holds no mutable state of its own and only forwards each update to the injected services, so
 * creating an instance is what starts every subscription.
 */
class SubscriptionService(
    private val communicationService: CommunicationService,
    private val websocketService: WebsocketService,
    private val thingBasicService: ThingBasicService,
    private val thingConfigurationService: ThingConfigurationService,
    private val thingMetricsService: ThingMetricsService,
    private val groupBasicService: GroupBasicService,
    private val groupConfigurationService: GroupConfigurationService,
    private val buildingBasicService: BuildingBasicService,
    private val buildingConfigurationService: BuildingConfigurationService
) {
    /**
     * Private to this instance, so the loops started from init live as long as this scope does;
     * Dispatchers.IO puts any blocking work in the called services on the IO pool.
     */
    private val localScope = CoroutineScope(Dispatchers.IO)

    init {
        // Subscriptions begin during construction, so every service passed to the constructor must
        // already be usable by then.
        localScope.launchMultiple(
            { subscribeToThingConfiguration() },
            { subscribeToGroupConfiguration() },
            { subscribeToBuildingConfiguration() },
            { subscribeToThingMetrics() },
            { subscribeToGroupMetrics() },
            { subscribeToBuildingMetrics() },
            { subscribeToThingOnlineStatus() },
            { subscribeToGroupOnlineStatus() },
        )
    }

    /**
     * Handles thing configuration from CommunicationService rather than the websocket; the payload
     * arrives already typed, so this loop has no decoding or ParseException step.
     */
    private suspend fun subscribeToThingConfiguration() {
        communicationService.configurationFlow.collect { configuration ->
            Napier.d { "Received configuration for thing \"${configuration.serial}\" from ${configuration.source}: ${configuration.configuration}" }

            // Existence is checked by serial before anything else. Configuration for an unknown
            // thing is never processed and is not replayed after a synchronisation, so the message
            // is simply lost.
            if (!thingBasicService.thingExistsBySerial(configuration.serial)) {
                // Only an unknown serial from a non-BLE source starts a synchronisation; a
                // BLE-sourced update for a device not yet in the hierarchy is ignored quietly.
                if (configuration.source != ThingConfigurationSource.BLE) {
                    HierarchySynchronisationService.synchroniseHierarchy()
                }
                // Ends handling of this emission only; collect keeps running and takes the next
                // configuration.
                return@collect
            }

            thingConfigurationService.processThingConfiguration(configuration.serial, configuration.configuration, configuration.source)
        }
    }

    /**
     * Declared to return Nothing, so the body compiles only because the subscribed flow's collect
     * never returns normally, as with a SharedFlow; this loop ends only through an exception or
     * cancellation.
     */
    private suspend fun subscribeToGroupConfiguration(): Nothing {
        websocketService.subscribe(WebsocketTopic.GROUP_CONFIGURATION).collect { message ->
            GroupWebsocketRecipient.parseRecipientId(message)
                .onFailure { SentryService.captureException(it) }
                .onSuccess { id ->
                    if (!groupBasicService.groupExistsById(id)) {
                        // Unknown group ids trigger a synchronisation whatever the message's
                        // origin, unlike the CommunicationService flows, which exempt BLE.
                        HierarchySynchronisationService.synchroniseHierarchy()
                        // A non-local return from the inline onSuccess lambda to the collect
                        // label, which skips logging and decoding for this message but keeps the
                        // subscription alive.
                        return@collect
                    }

                    // Logging sits after the existence check, so bodies for unknown groups are
                    // never logged.
                    Napier.d(tag = "WebsocketService") {
                        "Received ${WebsocketObjectType.GroupConfiguration.description} for ${GroupWebsocketRecipient.description} $id: ${message.bodyAsText}"
                    }

                    val body = message.bodyAsText
                    // runCatching captures any decode exception, and fold rewraps it in a
                    // ParseException whose message names the object type, recipient kind and id,
                    // keeping the original exception as its cause; successes pass through
                    // unchanged.
                    val result = runCatching { json.decodeFromString<GroupConfiguration>(body) }
                        .fold(
                            onSuccess = { Result.success(it) },
                            onFailure = {
                                Result.failure(
                                    ParseException(
                                        "Error parsing ${WebsocketObjectType.GroupConfiguration.description} for ${GroupWebsocketRecipient.description}: $id",
                                        it
                                    )
                                )
                            }
                        )

                    // Decode failures are reported, not rethrown, so a malformed body skips only
                    // this message and the loop continues.
                    result.onFailure { SentryService.captureException(it) }

                    // Runs only when decoding succeeded, because a Result fires exactly one of
                    // onFailure and onSuccess.
                    result.onSuccess { configuration ->
                        groupConfigurationService.processGroupConfiguration(id, configuration)
                    }
                }
        }
    }

    /**
     * Same shape as the group configuration loop, but keyed by building id and decoding a
     * BuildingConfiguration.
     */
    private suspend fun subscribeToBuildingConfiguration(): Nothing {
        websocketService.subscribe(WebsocketTopic.BUILDING_CONFIGURATION).collect { message ->
            BuildingWebsocketRecipient.parseRecipientId(message)
                .onFailure { SentryService.captureException(it) }
                .onSuccess { id ->
                    if (!buildingBasicService.buildingExistsById(id)) {
                        // An id that fails to parse is only reported, without a synchronisation;
                        // only a well-formed id that is unknown locally triggers one, here and in
                        // every websocket loop.
                        HierarchySynchronisationService.synchroniseHierarchy()
                        return@collect
                    }

                    Napier.d(tag = "WebsocketService") {
                        "Received ${WebsocketObjectType.BuildingConfiguration.description} for ${BuildingWebsocketRecipient.description} $id: ${message.bodyAsText}"
                    }

                    val body = message.bodyAsText
                    val result = runCatching { json.decodeFromString<BuildingConfiguration>(body) }
                        .fold(
                            onSuccess = { Result.success(it) },
                            onFailure = {
                                Result.failure(
                                    ParseException(
                                        "Error parsing ${WebsocketObjectType.BuildingConfiguration.description} for ${BuildingWebsocketRecipient.description}: $id",
                                        it
                                    )
                                )
                            }
                        )

                    // As with groups, a failed decode ends at this report and
                    // processBuildingConfiguration is not called.
                    result.onFailure { SentryService.captureException(it) }

                    result.onSuccess { configuration ->
                        buildingConfigurationService.processBuildingConfiguration(id, configuration)
                    }
                }
        }
    }

    /**
     * Mirrors the thing configuration loop for metrics from CommunicationService, including the
     * same BLE exemption from synchronisation.
     */
    private suspend fun subscribeToThingMetrics() {
        communicationService.metricsFlow.collect { metrics ->
            Napier.d { "Received metric for thing ${metrics.serial} from ${metrics.source}: ${metrics.metrics}" }

            if (!thingBasicService.thingExistsBySerial(metrics.serial)) {
                if (metrics.source != ThingMetricsSource.BLE) {
                    HierarchySynchronisationService.synchroniseHierarchy()
                }
                return@collect
            }

            // The whole metrics object is forwarded, serial and source included, rather than its
            // separate parts.
            thingMetricsService.processThingMetrics(metrics)
        }
    }

    /**
     * Group metrics are not bound to a typed model: any syntactically valid JSON value is accepted
     * and passed on as a JsonElement.
     */
    private suspend fun subscribeToGroupMetrics(): Nothing {
        websocketService.subscribe(WebsocketTopic.GROUP_METRICS).collect { message ->
            GroupWebsocketRecipient.parseRecipientId(message)
                .onFailure { SentryService.captureException(it) }
                .onSuccess { id ->
                    if (!groupBasicService.groupExistsById(id)) {
                        HierarchySynchronisationService.synchroniseHierarchy()
                        return@collect
                    }

                    Napier.d(tag = "WebsocketService") {
                        "Received ${WebsocketObjectType.Metrics.description} for ${GroupWebsocketRecipient.description} $id: ${message.bodyAsText}"
                    }

                    val body = message.bodyAsText
                    // Only malformed JSON fails here. An object, an array or a bare number all
                    // decode, and interpreting their content is left to updateGroupMetricLocally.
                    val result = runCatching { json.decodeFromString<JsonElement>(body) }
                        .fold(
                            onSuccess = { Result.success(it) },
                            onFailure = {
                                Result.failure(
                                    ParseException(
                                        "Error parsing ${WebsocketObjectType.Metrics.description} for ${GroupWebsocketRecipient.description}: $id",
                                        it
                                    )
                                )
                            }
                        )

                    result.onFailure { SentryService.captureException(it) }

                    result.onSuccess { data ->
                        groupBasicService.updateGroupMetricLocally(id, data)
                    }
                }
        }
    }

    /**
     * Building counterpart of the group metrics loop, with the same JsonElement pass-through.
     */
    private suspend fun subscribeToBuildingMetrics(): Nothing {
        websocketService.subscribe(WebsocketTopic.BUILDING_METRICS).collect { message ->
            BuildingWebsocketRecipient.parseRecipientId(message)
                .onFailure { SentryService.captureException(it) }
                .onSuccess { id ->
                    if (!buildingBasicService.buildingExistsById(id)) {
                        HierarchySynchronisationService.synchroniseHierarchy()
                        return@collect
                    }

                    Napier.d(tag = "WebsocketService") {
                        "Received ${WebsocketObjectType.Metrics.description} for ${BuildingWebsocketRecipient.description} $id: ${message.bodyAsText}"
                    }

                    val body = message.bodyAsText
                    val result = runCatching { json.decodeFromString<JsonElement>(body) }
                        .fold(
                            onSuccess = { Result.success(it) },
                            onFailure = {
                                Result.failure(
                                    ParseException(
                                        "Error parsing ${WebsocketObjectType.Metrics.description} for ${BuildingWebsocketRecipient.description}: $id",
                                        it
                                    )
                                )
                            }
                        )

                    result.onFailure { SentryService.captureException(it) }

                    // Receives the raw JsonElement unchanged, so its shape is never checked in
                    // this class.
                    result.onSuccess { data ->
                        buildingBasicService.updateBuildingMetricLocally(id, data)
                    }
                }
        }
    }

    /**
     * Thing online status is keyed by serial rather than id, so the value from
     * ThingWebsocketRecipient is checked with thingExistsBySerial.
     */
    private suspend fun subscribeToThingOnlineStatus(): Nothing {
        websocketService.subscribe(WebsocketTopic.THING_ONLINE_STATUS).collect { message ->
            ThingWebsocketRecipient.parseRecipientId(message)
                .onFailure { SentryService.captureException(it) }
                .onSuccess { serial ->
                    if (!thingBasicService.thingExistsBySerial(serial)) {
                        // Websocket messages carry no source field, so every unknown serial here
                        // starts a synchronisation, with no BLE exemption.
                        HierarchySynchronisationService.synchroniseHierarchy()
                        return@collect
                    }

                    Napier.d(tag = "WebsocketService") {
                        "Received ${WebsocketObjectType.OnlineStatus.description} for ${ThingWebsocketRecipient.description} $serial: ${message.bodyAsText}"
                    }

                    val body = message.bodyAsText
                    // The body must decode as a JSON boolean. A body of true yields isOnline =
                    // true, while a body of null fails and is reported as a ParseException.
                    val result = runCatching { json.decodeFromString<Boolean>(body) }
                        .fold(
                            onSuccess = { Result.success(it) },
                            onFailure = {
                                Result.failure(
                                    ParseException(
                                        "Error parsing ${WebsocketObjectType.OnlineStatus.description} for ${ThingWebsocketRecipient.description}: $serial",
                                        it
                                    )
                                )
                            }
                        )

                    result.onFailure { SentryService.captureException(it) }

                    result.onSuccess { isOnline ->
                        thingBasicService.updateThingOnlineStatusLocally(serial, isOnline)
                    }
                }
        }
    }

    /**
     * Group counterpart of the thing online status loop, keyed by group id.
     */
    private suspend fun subscribeToGroupOnlineStatus(): Nothing {
        websocketService.subscribe(WebsocketTopic.GROUP_ONLINE_STATUS).collect { message ->
            GroupWebsocketRecipient.parseRecipientId(message)
                .onFailure { SentryService.captureException(it) }
                .onSuccess { id ->
                    if (!groupBasicService.groupExistsById(id)) {
                        HierarchySynchronisationService.synchroniseHierarchy()
                        return@collect
                    }

                    Napier.d(tag = "WebsocketService") {
                        "Received ${WebsocketObjectType.OnlineStatus.description} for ${GroupWebsocketRecipient.description} $id: ${message.bodyAsText}"
                    }

                    val body = message.bodyAsText
                    // Same boolean rule as for things: true or false decode, anything else goes to
                    // SentryService.
                    val result = runCatching { json.decodeFromString<Boolean>(body) }
                        .fold(
                            onSuccess = { Result.success(it) },
                            onFailure = {
                                Result.failure(
                                    ParseException(
                                        "Error parsing ${WebsocketObjectType.OnlineStatus.description} for ${GroupWebsocketRecipient.description}: $id",
                                        it
                                    )
                                )
                            }
                        )

                    result.onFailure { SentryService.captureException(it) }

                    // Reached only after the id was confirmed known and the body decoded.
                    result.onSuccess { isOnline ->
                        groupBasicService.updateGroupOnlineStatusLocally(id, isOnline)
                    }
                }
        }
    }
}
