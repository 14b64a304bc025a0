package com.tech.gpo.home.network.client

import com.tech.gpo.home.service.HierarchySynchronisationService
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.service.communication.command.ParseException
import com.tech.gpo.home.utils.json

import io.github.aakira.napier.Napier

private val websocketTopicThingSerialRegex: Regex = Regex(".*/thing/(.*?)/.*")
private val websocketTopicGroupIdRegex: Regex = Regex(".*/group/(.*?)/.*")
private val websocketTopicBuildingIdRegex: Regex = Regex(".*/building/(.*?)/.*")

/**
 * Declared Nothing because the collect below never returns normally; the subscription ends only
 * through cancellation or an exception.
 */
internal suspend inline fun <reified RecipientId, reified ObjectType> WebsocketService.subscribeToObject(
    topic: WebsocketTopic,
    objectType: WebsocketObjectType<ObjectType>,
    recipientType: WebsocketRecipientType<RecipientId>,
    noinline validateRecipientExists: (RecipientId) -> Boolean,
    noinline processReceivedObject: suspend (RecipientId, ObjectType) -> Unit,
    logReceivedObject: Boolean = true,
): Nothing {
    // A message whose recipient id cannot be parsed is reported to Sentry and skipped, and
    // collection carries on with the next message.
    subscribe(topic).collect { websocketMessage ->
        recipientType
            .parseRecipientId(websocketMessage)
            .onFailure(SentryService::captureException)
            .fold(
                onSuccess = { recipientId ->
                    if (!validateRecipientExists(recipientId)) {
                        // An unknown recipient triggers a hierarchy resync, and this message is
                        // dropped rather than retried afterwards.
                        HierarchySynchronisationService.synchroniseHierarchy()
                        return@collect
                    }
                    if (logReceivedObject) {
                        Napier.d(tag = "WebsocketService") {
                            "Received ${objectType.description} for ${recipientType.description} $recipientId: ${websocketMessage.bodyAsText}"
                        }
                    }
                    val bodyAsText = websocketMessage.bodyAsText
                    runCatching {
                        // A body that fails to decode is wrapped in ParseException, reported to
                        // Sentry and dropped, so processReceivedObject only ever sees decoded
                        // objects.
                        json.decodeFromString<ObjectType>(bodyAsText)
                    }.fold(
                        onSuccess = { Result.success(it) },
                        onFailure = {
                            Result.failure(
                                ParseException(
                                    "Error parsing ${objectType.description} for ${recipientType.description}: $recipientId",
                                    it,
                                ),
                            )
                        },
                    ).onFailure(SentryService::captureException)
                        .fold(
                            onSuccess = { processReceivedObject(recipientId, it) },
                            onFailure = {},
                        )
                },
                onFailure = {},
            )
    }
}
