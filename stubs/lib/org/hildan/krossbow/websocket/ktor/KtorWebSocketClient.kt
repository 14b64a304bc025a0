// Small working replacement for org.hildan.krossbow:krossbow-websocket-ktor (not served here): it
// adapts a Ktor client's websocket session (the client must have the WebSockets plugin installed)
// to krossbow's WebSocketClient/WebSocketConnection, so StompClient runs over Ktor.
package org.hildan.krossbow.websocket.ktor

import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocketSession
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readBytes
import io.ktor.websocket.readReason
import io.ktor.websocket.readText
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.io.bytestring.ByteString
import org.hildan.krossbow.websocket.WebSocketClient
import org.hildan.krossbow.websocket.WebSocketConnection
import org.hildan.krossbow.websocket.WebSocketConnectionException
import org.hildan.krossbow.websocket.WebSocketFrame

/**
 * Opens a Ktor websocket session with the given headers and subprotocols, wraps any failure other
 * than cancellation in WebSocketConnectionException, and returns a connection that turns Ktor
 * text, binary and close frames into krossbow frames, then ends the flow with a close frame built
 * from the session's close reason.
 */
class KtorWebSocketClient(private val httpClient: HttpClient) : WebSocketClient {

    override val supportsCustomHeaders: Boolean = true

    override suspend fun connect(url: String, protocols: List<String>, headers: Map<String, String>): WebSocketConnection {
        val session = try {
            httpClient.webSocketSession(url) {
                headers.forEach { (name, value) -> header(name, value) }
                if (protocols.isNotEmpty()) header(HttpHeaders.SecWebSocketProtocol, protocols.joinToString(","))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw WebSocketConnectionException(url, null, e.message, "Could not connect to $url: ${e.message}", e)
        }
        return KtorWebSocketConnection(session, url)
    }
}

private class KtorWebSocketConnection(
    private val session: DefaultClientWebSocketSession,
    override val url: String,
) : WebSocketConnection {

    override val protocol: String? = session.call.response.headers[HttpHeaders.SecWebSocketProtocol]

    override val canSend: Boolean
        get() = !session.outgoing.isClosedForSend

    override val incomingFrames: Flow<WebSocketFrame> = flow {
        for (frame in session.incoming) {
            when (frame) {
                is Frame.Text -> emit(WebSocketFrame.Text(frame.readText()))
                is Frame.Binary -> emit(WebSocketFrame.Binary(ByteString(frame.readBytes())))
                is Frame.Close -> frame.readReason().let { emit(WebSocketFrame.Close(it?.code?.toInt() ?: 1005, it?.message)) }
                else -> Unit // ping/pong are answered by the Ktor session itself
            }
        }
        // The default session consumes the close frame; hand its reason on as krossbow expects.
        val reason = session.closeReason.await()
        emit(WebSocketFrame.Close(reason?.code?.toInt() ?: 1006, reason?.message))
    }

    override suspend fun sendText(frameText: String) = session.outgoing.send(Frame.Text(frameText))

    override suspend fun sendBinary(frameData: ByteString) = session.outgoing.send(Frame.Binary(true, frameData.toByteArray()))

    override suspend fun close(code: Int, reason: String?) = session.close(CloseReason(code.toShort(), reason ?: ""))
}
