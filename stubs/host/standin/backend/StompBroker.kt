// Backend stand-in, STOMP: the small server side of STOMP 1.2 over a Ktor server websocket
// session (CONNECT/STOMP -> CONNECTED with heart-beat 0,0, SUBSCRIBE/UNSUBSCRIBE, SEND, MESSAGE,
// DISCONNECT, RECEIPT, ERROR). Messages go to per-user queues: a session belongs to the user of the
// bearer token of its handshake or of its CONNECT frame's Authorization header. A subscription
// destination may hold "*" for one path segment (/user/queue/thing/*/online).
package standin.backend

import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class StompBroker {
    private class Session(val userId: Int) {
        val subscriptions = ConcurrentHashMap<String, String>()
        val out = Channel<String>(Channel.UNLIMITED)
    }

    private val sessions = CopyOnWriteArrayList<Session>()
    private val messageIds = AtomicLong()

    /** Queues a MESSAGE for every subscription of the user's sessions that matches [destination]. */
    fun send(userId: Int, destination: String, body: String) {
        for (session in sessions.filter { it.userId == userId }) {
            for ((id, pattern) in session.subscriptions) {
                if (!matches(pattern, destination)) continue
                session.out.trySend(frame("MESSAGE", mapOf("destination" to destination, "subscription" to id,
                    "message-id" to messageIds.incrementAndGet().toString(), "content-type" to "application/json"), body))
            }
        }
    }

    /** Number of open STOMP sessions of a user (tests wait for the app to connect). */
    fun sessionCount(userId: Int) = sessions.count { it.userId == userId && it.subscriptions.isNotEmpty() }

    suspend fun serve(ws: DefaultWebSocketServerSession, handshakeUser: Int?, userForToken: (String?) -> Int?) {
        var session: Session? = null
        try {
            for (wsFrame in ws.incoming) {
                val text = (wsFrame as? Frame.Text)?.readText() ?: continue
                val (command, headers, body) = parse(text) ?: continue
                val current = session
                when (command) {
                    "CONNECT", "STOMP" -> {
                        val userId = handshakeUser ?: userForToken(headers["Authorization"]?.removePrefix("Bearer "))
                        if (userId == null) {
                            ws.outgoing.send(Frame.Text(frame("ERROR", mapOf("message" to "Unauthorized"), "")))
                            return
                        }
                        session = Session(userId).also { s ->
                            sessions += s
                            ws.launch { for (out in s.out) ws.outgoing.send(Frame.Text(out)) }
                        }
                        ws.outgoing.send(Frame.Text(frame("CONNECTED", mapOf("version" to "1.2", "heart-beat" to "0,0", "user-name" to userId.toString()), "")))
                    }
                    "SUBSCRIBE" -> current?.subscriptions?.put(headers["id"] ?: "", headers["destination"] ?: "")
                    "UNSUBSCRIBE" -> current?.subscriptions?.remove(headers["id"])
                    "SEND" -> current?.let { send(it.userId, headers["destination"] ?: "", body) }
                }
                headers["receipt"]?.let { ws.outgoing.send(Frame.Text(frame("RECEIPT", mapOf("receipt-id" to it), ""))) }
                if (command == "DISCONNECT") return
            }
        } finally {
            session?.let { sessions.remove(it); it.out.close() }
        }
    }

    private fun matches(pattern: String, destination: String): Boolean {
        val p = pattern.split('/')
        val d = destination.split('/')
        return p.size == d.size && p.indices.all { p[it] == "*" || p[it] == d[it] }
    }

    private fun frame(command: String, headers: Map<String, String>, body: String) =
        buildString {
            append(command).append('\n')
            headers.forEach { (k, v) -> append(escape(k)).append(':').append(escape(v)).append('\n') }
            append('\n').append(body).append('\u0000')
        }

    private fun escape(s: String) = s.replace("\\", "\\\\").replace("\n", "\\n").replace(":", "\\c").replace("\r", "\\r")

    private fun unescape(s: String) = Regex("""\\(.)""").replace(s) {
        when (it.groupValues[1]) { "n" -> "\n"; "c" -> ":"; "r" -> "\r"; else -> it.groupValues[1] }
    }

    /** COMMAND, headers (first occurrence wins) and body of one frame; null for a heart-beat. */
    private fun parse(text: String): Triple<String, Map<String, String>, String>? {
        val trimmed = text.trimStart('\n', '\r')
        if (trimmed.isEmpty()) return null
        val headerEnd = trimmed.indexOf("\n\n").takeIf { it >= 0 } ?: trimmed.length
        val lines = trimmed.substring(0, headerEnd).split('\n').map { it.removeSuffix("\r") }
        val headers = linkedMapOf<String, String>()
        lines.drop(1).forEach { line ->
            val i = line.indexOf(':')
            if (i > 0) headers.putIfAbsent(unescape(line.substring(0, i)), unescape(line.substring(i + 1)))
        }
        val body = if (headerEnd + 2 <= trimmed.length) trimmed.substring(headerEnd + 2).substringBefore('\u0000') else ""
        return Triple(lines[0], headers, body)
    }
}
