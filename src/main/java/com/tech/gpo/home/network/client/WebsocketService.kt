/*
 * A background coroutine keeps one STOMP session open at a time, subscribes to every
 * WebsocketTopic and forwards each frame into that topic's shared flow, which callers get through
 * subscribe. The loop reconnects after errors with a delay. It skips that delay after
 * restartWebsockets cancels the current session scope, and it only connects when a token exists.
 * subscribeToObject collects one topic, resolves the recipient id, triggers a hierarchy sync for
 * unknown recipients, decodes the body and passes it on, reporting failures to Sentry.
 */
package com.tech.gpo.home.network.client

import com.tech.gpo.home.service.AuthenticationService
import io.github.aakira.napier.Napier
import io.ktor.client.HttpClient
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.hildan.krossbow.stomp.ConnectionTimeout
import org.hildan.krossbow.stomp.StompClient
import org.hildan.krossbow.stomp.StompSession
import org.hildan.krossbow.stomp.frame.StompFrame
import org.hildan.krossbow.stomp.subscribe
import org.hildan.krossbow.websocket.ktor.KtorWebSocketClient
import com.tech.gpo.home.service.HierarchySynchronisationService
import com.tech.gpo.home.service.SentryService
import com.tech.gpo.home.service.communication.command.ParseException
import com.tech.gpo.home.utils.json

class WebsocketService(
    private val httpClient: HttpClient,
    private val authenticationService: AuthenticationService,
) {
    /**
     * The flows outlive each session, so collectors keep the same flow across reconnects. With no
     * replay or buffer, emit suspends until current collectors take the frame, and frames arriving
     * with no collectors are dropped.
     */
    private val topics = WebsocketTopic.entries
        .associateWith { MutableSharedFlow<StompFrame.Message>() }

    init {
        launchWebSocketConnections()
    }

    private var websocketScope by atomic<CoroutineScope?>(null)

    /**
     * Starts true so the first pass skips the restart delay, leaving only the startup delay.
     */
    private var websocketsRestartWasRequested by atomic(true)

    private fun launchWebSocketConnections(): Job =
        GlobalScope.launch(Dispatchers.IO) {
            // Initial delay before the first connection attempt.
            delay(STARTUP_TIMEOUT)
            while (true) {
                // Programmatically restarting the websockets
                // does not require the same delay as an error.
                if (!websocketsRestartWasRequested) {
                    delay(WEBSOCKET_RESTART_TIMEOUT)
                }
                websocketsRestartWasRequested = false
                // Without a token, the flag is now false, so the next pass waits the full restart
                // delay before checking again.
                if (authenticationService.hasToken().not()) {
                    continue
                }

                try {
                    val session = openStompSession()
                    try {
                        // Suspends until every subscription ends. A failing subscription cancels
                        // its siblings and rethrows into the catch below.
                        coroutineScope {
                            topics.forEach { (topic, topicFlow) ->
                                launch { session.subscribe(topic.path).collect(topicFlow::emit) }
                            }
                            // Published after the launches so restartWebsockets can cancel this
                            // scope, which ends coroutineScope with a CancellationException.
                            websocketScope = this
                        }
                    } finally {
                        // NonCancellable lets disconnect suspend even inside a cancelled scope,
                        // and runCatching stops disconnect errors from replacing the original
                        // exception.
                        withContext(NonCancellable) { runCatching { session.disconnect() } }
                    }
                } catch (ex: Exception) {
                    websocketScope = null
                    // Kotlin's CancellationException is an alias of this class, so a cancellation
                    // from restartWebsockets is matched here.
                    if (ex is CancellationException) {
                        Napier.d { "Websockets were restarted programmatically" }
                    } else {
                        Napier.w { "Socket error: ${ex.message}" }
                    }
                    // Rethrows only if the outer job itself was cancelled, ending the loop;
                    // otherwise the loop reconnects.
                    ensureActive()
                }
            }
        }

    fun restartWebsockets() {
        // The flag is set before cancelling so the loop sees it after the catch and reconnects
        // without the restart delay.
        websocketsRestartWasRequested = true
        websocketScope?.cancel()
        websocketScope = null
    }

    /**
     * The non-null assertion holds because topics has a flow for every WebsocketTopic entry.
     */
    internal fun subscribe(topic: WebsocketTopic): SharedFlow<StompFrame.Message> = topics[topic]!!

    @Throws(ConnectionTimeout::class)
    private suspend fun openStompSession(): StompSession {
        val client = KtorWebSocketClient(httpClient)
        return StompClient(client)
            .connect("${NetworkConfig.WEBSOCKET_URL}/websocket/end-user/websocket")
    }

    companion object {
        private val STARTUP_TIMEOUT = 2.seconds
        private val WEBSOCKET_RESTART_TIMEOUT = 10.seconds
    }
}

/**
 * For "/x/thing/ABC/metrics" the lazy group captures "ABC", stopping at the next slash.
 */
internal val websocketTopicThingSerialRegex: Regex = Regex(".*/thing/(.*?)/.*")
internal val websocketTopicGroupIdRegex: Regex = Regex(".*/group/(.*?)/.*")
internal val websocketTopicBuildingIdRegex: Regex = Regex(".*/building/(.*?)/.*")

/**
 * The declared type is Nothing because collecting a SharedFlow never completes; callers stop it by
 * cancelling. Reified types let the recipient id be typed and the body decoded without an explicit
 * serializer.
 */
internal suspend inline fun <reified RecipientId, reified ObjectType> WebsocketService.subscribeToObject(
    topic: WebsocketTopic,
    objectType: WebsocketObjectType<ObjectType>,
    recipientType: WebsocketRecipientType<RecipientId>,
    noinline validateRecipientExists: (RecipientId) -> Boolean,
    noinline processReceivedObject: suspend (RecipientId, ObjectType) -> Unit,
    logReceivedObject: Boolean = true,
): Nothing {
    // A recipient id that cannot be parsed is reported and the message is skipped.
    subscribe(topic).collect { websocketMessage ->
        recipientType
            .parseRecipientId(websocketMessage)
            .onFailure(SentryService::captureException)
            .fold(
                onSuccess = { recipientId ->
                    if (!validateRecipientExists(recipientId)) {
                        // The message for an unknown recipient is dropped, not retried after the
                        // sync.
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
                        // A decode error is wrapped in a ParseException naming the object and
                        // recipient, reported, and the object is not processed.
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
