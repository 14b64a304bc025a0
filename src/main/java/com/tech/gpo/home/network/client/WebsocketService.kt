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
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import org.hildan.krossbow.stomp.ConnectionTimeout
import org.hildan.krossbow.stomp.StompClient
import org.hildan.krossbow.stomp.StompSession
import org.hildan.krossbow.stomp.frame.StompFrame
import org.hildan.krossbow.stomp.subscribe
import org.hildan.krossbow.websocket.ktor.KtorWebSocketClient

class WebsocketService(
    private val httpClient: HttpClient,
    private val authenticationService: AuthenticationService,
) {
    /**
     * Each topic gets one flow, created once, so collectors keep it across reconnects. With no
     * replay, messages arriving while nobody collects are dropped.
     */
    private val topics = WebsocketTopic.entries
        .associateWith { MutableSharedFlow<StompFrame.Message>() }

    init {
        launchWebSocketConnections()
    }

    private var websocketScope by atomic<CoroutineScope?>(null)

    /**
     * Starts true so the first attempt waits only STARTUP_TIMEOUT, not the restart delay as well.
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
                // The flag is already cleared here, so without a token the loop checks again every
                // WEBSOCKET_RESTART_TIMEOUT.
                if (authenticationService.hasToken().not()) {
                    continue
                }

                try {
                    val session = openStompSession()
                    // Suspends until every subscription ends or fails; a normal return also
                    // reconnects after the restart delay.
                    coroutineScope {
                        topics.forEach { (topic, topicFlow) ->
                            launch { session.subscribe(topic.path).collect(topicFlow::emit) }
                        }
                        // Stored so restartWebsockets can cancel it, which arrives below as a
                        // CancellationException.
                        websocketScope = this
                    }
                } catch (ex: Exception) {
                    websocketScope = null
                    if (ex is CancellationException) {
                        Napier.d { "Websockets were restarted programmatically" }
                    } else {
                        Napier.w { "Socket error: ${ex.message}" }
                    }
                    // Rethrows only if the outer job was cancelled, ending the loop; cancelling
                    // websocketScope alone keeps the loop running.
                    ensureActive()
                }
            }
        }

    fun restartWebsockets() {
        // Set before cancelling so the next iteration skips the restart delay.
        websocketsRestartWasRequested = true
        websocketScope?.cancel()
        websocketScope = null
    }

    internal fun subscribe(topic: WebsocketTopic): SharedFlow<StompFrame.Message> = topics[topic]!!

    @Throws(ConnectionTimeout::class)
    private suspend fun openStompSession(): StompSession {
        val client = KtorWebSocketClient(httpClient)
        return StompClient(client)
            .connect("wss://${NetworkConfig.SERVER_URL}/websocket/end-user/websocket")
    }

    companion object {
        private val STARTUP_TIMEOUT = 2.seconds
        private val WEBSOCKET_RESTART_TIMEOUT = 10.seconds
    }
}
