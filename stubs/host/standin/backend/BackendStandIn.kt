// Backend stand-in, server: a plain local stand-in for the app's cloud backend (not the real one),
// for tests and the launcher. Ktor CIO on 127.0.0.1 (a free port unless given); it answers every
// REST call of the app's network/api classes from BackendState and speaks STOMP (StompBroker) at
// /websocket/end-user/websocket. Errors carry the app's errorKeys (network/error/ErrorKey.kt).
// Start: BackendStandIn.start() (url, lastCodeFor(email), stop(); setThingOnline and answerCommands
// play a panel on the cloud), or its main() from a launcher;
// point the app at it with the JVM system property gpo.server.url=<url>.
package standin.backend

import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.connector
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.patch
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.toByteArray
import java.time.ZoneId
import standin.backend.BackendState.Companion.apiKeyHash
import standin.backend.BackendState.Companion.ownershipCode
import standin.backend.BackendState.Companion.sha256Hex
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

class BackendStandIn private constructor() {
    val state = BackendState()
    private val broker = StompBroker()
    private lateinit var server: EmbeddedServer<*, *>
    lateinit var url: String
        private set

    /** The last e-mail code sent to this address (the stand-in prints them instead of mailing). */
    fun lastCodeFor(email: String): String? = synchronized(state) { state.codes.lastOrNull { it.email.equals(email, ignoreCase = true) }?.code }

    /** Makes every access token issued so far invalid, as when they expire (refresh tokens stay valid). */
    fun expireAccessTokens() = synchronized(state) { state.tokens.values.removeAll { !it.refresh } }

    /** True once the account's app has an open STOMP session with subscriptions. */
    fun isConnected(email: String) = synchronized(state) { state.accountByEmail(email) }?.let { broker.sessionCount(it.id) > 0 } ?: false

    /** A panel connecting to or leaving the cloud: its online message goes to its owner. */
    fun setThingOnline(serial: String, online: Boolean) = change {
        val thing = thingBySerial(serial)
        thing.online = online
        send(thing.ownerId, "/thing/$serial/online", JsonPrimitive(online))
        thing.groupId?.let { id -> send(thing.ownerId, "/group/$id/online", JsonPrimitive(things.any { it.groupId == id && it.online })) }
    }

    /** A panel on the cloud answering its queued commands with [status]; each answer goes to the user who sent the command. */
    fun answerCommands(serial: String, status: Int = 200) = change {
        val thing = thingBySerial(serial)
        thing.queue.forEach { send(it.userId, "/response-command", buildJsonObject { put("id", it.id); put("status", status) }) }
        thing.queue.clear()
    }

    fun stop() = server.stop(100, 1000)

    private fun <T> change(block: BackendState.() -> T): T {
        val (result, outgoing) = synchronized(state) { state.block() to state.outbox.toList().also { state.outbox.clear() } }
        outgoing.forEach { broker.send(it.userId, it.destination, it.body) }
        return result
    }

    private suspend fun ApplicationCall.answer(authenticated: Boolean = true, block: BackendState.(Account, JsonElement?) -> Any?) {
        val text = if (request.headers[HttpHeaders.ContentType]?.startsWith("multipart") == true) "" else receiveText()
        val body = text.takeIf { it.isNotBlank() }?.let { Json.parseToJsonElement(it) }
        try {
            val result = change {
                val account = accountForToken(request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer "))
                if (authenticated && account == null) throw ApiError(401, "unauthorized")
                block(account ?: NO_ACCOUNT, body)
            }
            when (result) {
                is ByteArray -> respondBytes(result, ContentType.Image.JPEG)
                is JsonElement -> respondText(result.toString(), ContentType.Application.Json)
                else -> respondText("", status = HttpStatusCode.OK)
            }
        } catch (e: ApiError) {
            if (e.status == 401) response.headers.append(HttpHeaders.WWWAuthenticate, "Bearer realm=\"gpo\"")
            respondText(buildJsonObject { put("errorKey", e.errorKey); put("status", e.status) }.toString(), ContentType.Application.Json, HttpStatusCode.fromValue(e.status))
        }
    }

    private fun JsonElement?.str(key: String) = (this as? JsonObject)?.get(key)?.jsonPrimitive?.contentOrNull
    private fun JsonElement?.long(key: String) = (this as? JsonObject)?.get(key)?.jsonPrimitive?.longOrNull
    private fun ApplicationCall.path(name: String) = parameters[name]!!

    private fun Route.authentication() {
        post("/api/authenticate") {
            call.answer(authenticated = false) { _, body ->
                val account = accountByEmail(body.str("username"))?.takeIf { it.password == body.str("password") && (it.expiresAt ?: Long.MAX_VALUE) > now() }
                    ?: throw ApiError(401, "badCredentials")
                issueTokens(account)
            }
        }
        get("/api/authenticate") { call.answer { account, _ -> JsonPrimitive(account.email) } }
        post("/api/authenticate/refresh") {
            call.answer(authenticated = false) { _, body ->
                val token = (body as? JsonPrimitive)?.contentOrNull
                val account = accountForToken(token, refresh = true) ?: throw ApiError(401, "invalidRefreshToken")
                tokens.remove(token)
                issueTokens(account)
            }
        }
        post("/api/register/virtual-user") {
            call.answer(authenticated = false) { _, body ->
                val password = sha256Hex(newId().toString() + System.nanoTime()).take(16)
                val account = createAccount("guest-${System.nanoTime()}@guest.invalid", password, null, null,
                    body.str("locale") ?: "en", body.str("timezone") ?: "UTC", virtual = true)
                buildJsonObject { put("email", account.email); put("password", password) }
            }
        }
        post("/api/enduser/v2/code/{type}/request") {
            val type = call.path("type")
            call.answer(authenticated = type == "virtual-user-actualization") { account, body ->
                val email = body.str("email") ?: body.str("mail")
                when (type) {
                    "password-reset" -> { accountByEmail(email)?.takeIf { !it.virtual } ?: throw ApiError(404, "userNotFound") }
                    else -> if (accountByEmail(email) != null) throw ApiError(409, "userLoginAlreadyExists")
                }
                newCode(type, email ?: throw ApiError(400, "emailMissing"), body as? JsonObject, account.id.takeIf { it > 0 })
                Unit
            }
        }
        post("/api/enduser/v2/code/{type}/confirm") {
            val type = call.path("type")
            call.answer(authenticated = false) { _, body ->
                if (type == "password-set") {
                    val pending = codes.firstOrNull { it.type == "password-reset" && it.confirmed && it.code == body.str("code") }
                        ?: throw ApiError(400, "userCodeInvalid")
                    codes.remove(pending)
                    val account = accountByEmail(pending.email) ?: throw ApiError(404, "userNotFound")
                    account.password = body.str("password") ?: throw ApiError(400, "passwordMissing")
                    return@answer issueTokens(account)
                }
                val pending = checkCode(type, body.str("email"), body.str("code"))
                val signUp = pending.signUp
                val names = signUp.str("fullName")?.trim()?.split(' ', limit = 2)
                val account = when (type) {
                    "user-creation" -> {
                        if (accountByEmail(pending.email) != null) throw ApiError(409, "userLoginAlreadyExists")
                        createAccount(pending.email, signUp.str("password") ?: "", names?.getOrNull(0), names?.getOrNull(1),
                            signUp.str("langKey") ?: "en", signUp.str("timezone") ?: "UTC", virtual = false)
                    }
                    "virtual-user-actualization" -> accounts.first { it.id == pending.userId }.apply {
                        email = pending.email; password = signUp.str("password") ?: password
                        firstName = names?.getOrNull(0); lastName = names?.getOrNull(1); langKey = signUp.str("langKey") ?: langKey
                        virtual = false; expiresAt = null
                    }
                    else -> accountByEmail(pending.email) ?: throw ApiError(404, "userNotFound")
                }
                if (type == "password-reset") pending.confirmed = true else codes.remove(pending)
                issueTokens(account)
            }
        }
    }

    private fun Route.account() {
        get("/api/account") { call.answer { account, _ -> accountJson(account) } }
        put("/api/enduser/v1/account") {
            call.answer { account, body ->
                val email = body.str("email")
                if (email != null && !email.equals(account.email, ignoreCase = true)) {
                    if (accountByEmail(email) != null) throw ApiError(409, "userLoginAlreadyExists")
                    account.email = email
                    send(account.id, "/account/updated", accountJson(account))
                }
                body.str("firstName")?.let { account.firstName = it }
                body.str("lastName")?.let { account.lastName = it }
                Unit
            }
        }
        post("/api/enduser/v1/account/change-password") {
            call.answer { account, body ->
                if (account.virtual) throw ApiError(403, "notCompletedUser")
                if (body.str("currentPassword") != account.password) throw ApiError(400, "invalidPassword")
                account.password = body.str("newPassword") ?: throw ApiError(400, "passwordMissing")
                Unit
            }
        }
        post("/api/delete/end-user") { call.answer { account, _ -> deleteAccount(account) } }
        post("/api/photos/avatar") {
            var bytes = ByteArray(0)
            call.receiveMultipart().forEachPart { part ->
                if (part is PartData.FileItem && part.name == "file") bytes = part.provider().toByteArray()
                part.dispose()
            }
            call.answer { account, _ -> account.avatar = bytes }
        }
        get("/api/avatar/previews/image-SIZE_480X480-{id}.jpg") {
            val id = call.path("id").toInt()
            call.answer { _, _ -> accounts.firstOrNull { it.id == id }?.avatar ?: throw ApiError(404, "userNotFound") }
        }
    }

    private fun Route.hierarchy() {
        get("/api/enduser/v1/property") { call.answer { account, _ -> hierarchyJson(account) } }
        get("/api/enduser/v1/property/thing/{serial}") { call.answer { account, _ -> thingJson(ownedThing(account, call.path("serial")), true) } }
        get("/api/enduser/v1/property/group/{id}") { call.answer { account, _ -> groupJson(group(account, call.path("id").toLong()), true) } }
        get("/api/enduser/v1/property/building/{id}") { call.answer { account, _ -> buildingJson(building(account, call.path("id").toLong()), true) } }
        get("/api/enduser/v1/available-timezones") { call.answer { _, _ -> JsonArray(ZoneId.getAvailableZoneIds().sorted().map(::JsonPrimitive)) } }

        post("/api/enduser/v1/buildings") {
            call.answer { account, body ->
                val building = createBuilding(account, body.str("name") ?: "Home", body.str("address"), body.str("timeZone") ?: body.str("timezone") ?: "UTC")
                buildingJson(building, false)
            }
        }
        put("/api/enduser/v1/buildings/{id}") {
            call.answer { account, body ->
                val building = building(account, call.path("id").toLong())
                body.str("name")?.let { building.name = it }
                body.str("address")?.let { building.postAddress = it }
                body.str("timezone")?.let { building.config["timezone"] = JsonPrimitive(it); send(account.id, "/building/${building.id}/configuration", configJson(building.config)) }
                building.version++
            }
        }
        put("/api/enduser/v1/buildings/{id}/configuration") {
            call.answer { account, body ->
                val building = building(account, call.path("id").toLong())
                (body as? JsonObject)?.forEach { (key, value) -> building.config[key] = value }
                building.version++
                send(account.id, "/building/${building.id}/configuration", configJson(building.config))
            }
        }
        patch("/api/enduser/v1/addresses/{id}/name") {
            call.answer { account, body ->
                val building = buildings.firstOrNull { it.ownerId == account.id && it.addressId == call.path("id").toLong() } ?: throw ApiError(404, "addressNotFound")
                building.postAddress = body.str("address1"); building.version++
            }
        }
        delete("/api/enduser/v1/buildings/{id}") {
            call.answer { account, _ ->
                val building = building(account, call.path("id").toLong())
                if (buildings.count { it.ownerId == account.id } == 1) throw ApiError(400, "lastBuilding")
                deleteBuilding(building)
            }
        }

        post("/api/enduser/v1/thing-groups") {
            call.answer { account, body ->
                val building = building(account, body.long("buildingId") ?: -1)
                val name = body.str("name") ?: throw ApiError(400, "nameMissing")
                if (groups.any { it.buildingId == building.id && it.name == name }) throw ApiError(409, "thingGroupAlreadyExists")
                val group = Group(newId(), name, building.id, building.config.filterKeys { it != "timezone" }.toMutableMap())
                groups += group
                groupJson(group, false)
            }
        }
        patch("/api/enduser/v1/thing-groups/{id}/name") {
            call.answer { account, body ->
                val group = group(account, call.path("id").toLong())
                val name = body.str("name") ?: throw ApiError(400, "nameMissing")
                if (groups.any { it !== group && it.buildingId == group.buildingId && it.name == name }) throw ApiError(409, "thingGroupAlreadyExists")
                group.name = name; group.version++
            }
        }
        delete("/api/enduser/v1/thing-groups/{id}") {
            call.answer { account, _ ->
                val group = group(account, call.path("id").toLong())
                things.filter { it.groupId == group.id }.forEach { it.groupId = null; it.version++ }
                groups.remove(group)
            }
        }
        groupThings("/api/enduser/v1/thing-groups/{id}/things", assign = true)
        groupThings("/api/enduser/v1/thing-groups/{id}/things", assign = false)
    }

    private fun Route.groupThings(path: String, assign: Boolean) {
        val handler: suspend io.ktor.server.routing.RoutingContext.() -> Unit = {
            call.answer { account, body ->
                val group = group(account, call.path("id").toLong())
                val thing = things.firstOrNull { it.id == body.long("thingId") && it.ownerId == account.id } ?: throw ApiError(404, "thingNotFound")
                if (assign) { thing.groupId = group.id; thing.buildingId = group.buildingId } else if (thing.groupId == group.id) thing.groupId = null
                thing.version++; group.version++
                hierarchyUpdate(account.id, "UPDATE", thingRecipient(thing.serial))
                groupJson(group, false)
            }
        }
        if (assign) post(path, handler) else delete(path, handler)
    }

    private fun Route.things() {
        patch("/api/enduser/v1/things/{id}/name") {
            call.answer { account, body ->
                val thing = things.firstOrNull { it.id == call.path("id").toLong() && it.ownerId == account.id } ?: throw ApiError(404, "thingNotFound")
                thing.name = body.str("name") ?: thing.name; thing.version++
            }
        }
        post("/api/enduser/v1/things/{serial}/abandon") { call.answer { account, _ -> abandon(ownedThing(account, call.path("serial"))) } }
        put("/api/enduser/v1/thing/{serial}/timezone") { call.answer { account, body -> ownedThing(account, call.path("serial")).timezone = body } }
        put("/api/enduser/v1/thing/{serial}/upstream-configuration") {
            call.answer { account, body ->
                val thing = ownedThing(account, call.path("serial"))
                ((body.obj()?.get("configuration") as? JsonObject)?.get("thingConfig") as? JsonObject)?.get("version") ?: throw ApiError(400, "thingConfigurationHasNoVersion")
                thing.upstream = body
                send(thing.ownerId, "/thing/${thing.serial}/upstream-configuration", body!!)
            }
        }
        post("/api/enduser/v1/thing/{serial}/metrics/current") {
            call.answer { account, body ->
                val thing = ownedThing(account, call.path("serial"))
                val raw = body.str("metrics") ?: throw ApiError(400, "metricsMissing")
                thing.metrics = runCatching { Json.parseToJsonElement(raw) }.getOrElse { JsonPrimitive(raw) }
                send(thing.ownerId, "/thing/${thing.serial}/metrics", thing.metrics!!)
            }
        }
        post("/api/enduser/v1/thing/{serial}/metrics") {
            call.answer { account, body ->
                val thing = ownedThing(account, call.path("serial"))
                thing.metricsHistory.addAll(body?.jsonArray.orEmpty())
                Unit
            }
        }
        get("/api/enduser/v1/thing/{serial}/commands/not-processed") {
            call.answer { account, _ ->
                val queue = ownedThing(account, call.path("serial")).queue.sortedBy { it.id }
                val page = call.request.queryParameters["page"]?.toInt() ?: 0
                val size = call.request.queryParameters["size"]?.toInt() ?: 20
                JsonArray(queue.drop(page * size).take(size).map { JsonObject(it.command + ("id" to JsonPrimitive(it.id))) })
            }
        }
        post("/api/enduser/v1/thing/{serial}/commands/response") {
            call.answer { account, body ->
                val thing = ownedThing(account, call.path("serial"))
                body?.jsonArray?.forEach { response ->
                    val id = response.long("id")?.toInt()
                    val command = thing.queue.firstOrNull { it.id == id } ?: return@forEach
                    thing.queue.remove(command)
                    send(command.userId, "/response-command", response)
                }
                Unit
            }
        }
        post("/api/enduser/v1/command") {
            call.answer { account, body ->
                val recipient = (body as? JsonObject)?.get("recipient")
                val command = (body as? JsonObject)?.get("command") as? JsonObject ?: throw ApiError(400, "commandMissing")
                val path = command["path"]?.jsonPrimitive?.contentOrNull
                val commandBody = command["body"].obj()
                val targets = when (recipient.str("type")) {
                    "THING" -> listOf(ownedThing(account, recipient.str("serial") ?: ""))
                    "GROUP" -> {
                        val group = group(account, recipient.long("id") ?: -1)
                        applyCommand(group.config, path, commandBody); group.version++
                        send(account.id, "/group/${group.id}/configuration", configJson(group.config))
                        things.filter { it.groupId == group.id }
                    }
                    "BUILDING" -> {
                        val building = building(account, recipient.long("id") ?: -1)
                        applyCommand(building.config, path, commandBody); building.version++
                        send(account.id, "/building/${building.id}/configuration", configJson(building.config))
                        groups.filter { it.buildingId == building.id }.forEach { group ->
                            applyCommand(group.config, path, commandBody); group.version++
                            send(account.id, "/group/${group.id}/configuration", configJson(group.config))
                        }
                        things.filter { it.buildingId == building.id }
                    }
                    "MODE" -> things.filter { it.ownerId == account.id }
                    else -> throw ApiError(400, "recipientInvalid")
                }
                JsonArray(targets.map { thing ->
                    val queued = QueuedCommand(newId().toInt(), account.id, command)
                    thing.queue += queued
                    JsonPrimitive(queued.id)
                })
            }
        }
    }

    private fun Route.ownershipAndModes() {
        get("/api/enduser/v2/claim-ownership-salt") {
            call.answer { _, _ ->
                val thing = thingBySerial(call.request.queryParameters["serial"] ?: throw ApiError(400, "serialMissing"))
                thing.salt = sha256Hex("salt:" + newId() + System.nanoTime()).take(16)
                buildJsonObject { put("salt", thing.salt) }
            }
        }
        post("/api/enduser/v{version}/claim-ownership") {
            val v2 = call.path("version") == "2"
            call.answer { account, body ->
                val thing = thingBySerial(body.str("serial") ?: throw ApiError(400, "serialMissing"))
                val valid = if (v2) thing.salt?.let { apiKeyHash(thing.serial, it) } == body.str("hash") else ownershipCode(thing.serial) == body.str("code")
                if (!valid) throw ApiError(400, "codeInvalid")
                if (thing.ownerId == account.id) throw ApiError(409, "thingAlreadyTaken")
                if (thing.ownerId != null && !thing.reassignable) throw ApiError(409, "codeUsed")
                val recipient = (body as JsonObject)["recipient"]
                val reassignable = body["reassignable"]?.jsonPrimitive?.contentOrNull != "false"
                val group = if (recipient.str("type") == "GROUP") group(account, recipient.long("id") ?: -1) else null
                val building = building(account, group?.buildingId ?: recipient.long("id") ?: -1)
                if (thing.ownerId != null) hierarchyUpdate(thing.ownerId, "DELETE", thingRecipient(thing.serial))
                thing.ownerId = account.id; thing.buildingId = building.id; thing.groupId = group?.id
                thing.reassignable = reassignable
                thing.salt = null; thing.queue.clear(); thing.version++
                hierarchyUpdate(account.id, "CREATE", thingRecipient(thing.serial))
            }
        }
        get("/api/enduser/v1/thing-mode/{id}") { call.answer { _, _ -> modeJson(mode(call.path("id").toInt())) } }
        post("/api/enduser/v1/thing-mode") {
            call.answer { account, body ->
                if (account.virtual) throw ApiError(403, "notCompletedUser")
                val mode = Mode((modes.maxOf { it.id } + 1), account.id, body as? JsonObject ?: throw ApiError(400, "modeMissing"))
                modes += mode
                modeJson(mode)
            }
        }
        put("/api/enduser/v1/thing-mode/{id}") {
            call.answer { account, body ->
                val mode = mode(call.path("id").toInt()).takeIf { it.ownerId == account.id } ?: throw ApiError(403, "sharedAccessForbidden")
                mode.body = body as? JsonObject ?: throw ApiError(400, "modeMissing"); mode.version++
                hierarchyUpdate(account.id, "UPDATE", modeRecipient(mode.id))
            }
        }
        delete("/api/enduser/v1/thing-mode/{id}") {
            call.answer { account, _ ->
                val mode = mode(call.path("id").toInt()).takeIf { it.ownerId == account.id } ?: throw ApiError(403, "sharedAccessForbidden")
                if (modeInUse(mode.id)) throw ApiError(409, "thingModeAssigned")
                modes.remove(mode)
            }
        }
    }

    companion object {
        private val NO_ACCOUNT = Account(0, "", "", null, null, "en", false, null)

        /** Starts the stand-in on 127.0.0.1 (port 0: a free one) and returns it; its address is [url]. */
        fun start(port: Int = 0): BackendStandIn = BackendStandIn().apply {
            server = embeddedServer(CIO, configure = {
                connector { host = "127.0.0.1"; this.port = port }
                // CIO closes a connection idle for this long even while it answers a request that just came in on it, and
                // the app's HTTP client then sends that request again: longer than the client keeps an idle connection (5 min).
                connectionIdleTimeoutSeconds = 600
            }) {
                install(WebSockets)
                routing {
                    authentication(); account(); hierarchy(); things(); ownershipAndModes()
                    webSocket("/websocket/end-user/websocket") {
                        val handshakeUser = synchronized(state) { state.accountForToken(call.request.headers[HttpHeaders.Authorization]?.removePrefix("Bearer "))?.id }
                        broker.serve(this, handshakeUser) { token -> synchronized(state) { state.accountForToken(token)?.id } }
                    }
                }
            }.start(wait = false)
            url = "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }
        }

        /** For the launcher: starts on the given port (default: a free one), prints the URL and keeps running. */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = start(args.firstOrNull()?.toInt() ?: 0)
            println("[backend stand-in] listening at ${standIn.url} (run the app with -Dgpo.server.url=${standIn.url})")
            Thread.currentThread().join()
        }
    }
}
