// Backend stand-in, state: what the stand-in server (BackendStandIn) keeps in memory, the rules it
// applies to it and the JSON it renders from it (shapes of the app's network/api and domain DTOs).
// Not the real backend: a plain host stand-in for tests and the launcher.
//
// Rules of this stand-in (the panel stand-in computes the same values from the serial):
// - V1 ownership code of a panel: ownershipCode(serial) = first 8 hex digits (lower case) of
//   sha256("ownership:" + serial).
// - V2 API-key hash: apiKey(serial) = sha256 hex of ("apikey:" + serial); the hash the panel returns
//   for a salt is apiKeyHash(serial, salt) = sha256 hex of (salt + apiKey(serial)).
// - Any serial is a known panel (it is registered on first use); it has no owner until claimed.
// - Every new account (also a guest) gets one building "Home"; the last building cannot be deleted.
// - System user 1 owns mode 0 (MANUAL) and a preset mode; new users get ids from 2 on.
// - E-mail codes: 6 digits, 15 minutes, 3 attempts; printed to stdout.
// - Tokens are JWT-shaped (HS256 over a random key): access 1 hour, refresh 30 days; a guest's
//   access token expires with the guest account (GUEST_DAYS). Every token is also kept here, so
//   revoking works.
// - Commands: one queued command per target panel (a group or building reaches each of its panels),
//   answered on /user/queue/response-command when a response for it is uploaded (by the app over
//   BLE, or by a panel on the cloud: BackendStandIn.answerCommands); a group or building command
//   also changes that group's or building's configuration.
package standin.backend

import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class ApiError(val status: Int, val errorKey: String) : RuntimeException(errorKey)

class Account(
    val id: Int, var email: String, var password: String, var firstName: String?, var lastName: String?,
    var langKey: String, var virtual: Boolean, var expiresAt: Long?,
) {
    var avatar: ByteArray = ByteArray(0)
}

class Token(val userId: Int, val expiresAt: Long, val refresh: Boolean)

class PendingCode(
    val type: String, var email: String, val code: String, val expiresAt: Long,
    val signUp: JsonObject?, val userId: Int?,
) {
    var attempts = 0
    var confirmed = false
}

class Building(val id: Long, var name: String, val ownerId: Int, val addressId: Long, var postAddress: String?, val config: MutableMap<String, JsonElement>) {
    var version = 1L
}

class Group(val id: Long, var name: String, val buildingId: Long, val config: MutableMap<String, JsonElement>) {
    var version = 1L
}

class Thing(val id: Long, val serial: String) {
    var name = serial
    var ownerId: Int? = null
    var buildingId: Long? = null
    var groupId: Long? = null
    var reassignable = true
    var upstream: JsonElement? = null
    var metrics: JsonElement? = null
    var timezone: JsonElement? = null
    var online = false
    var salt: String? = null
    var version = 1L
    val queue = mutableListOf<QueuedCommand>()
    val metricsHistory = mutableListOf<JsonElement>()
}

class Mode(val id: Int, var ownerId: Int, var body: JsonObject) {
    var version = 1L
}

class QueuedCommand(val id: Int, val userId: Int, val command: JsonObject)

/** A STOMP message for one user's queue. */
class Outgoing(val userId: Int, val destination: String, val body: String)

class BackendState {
    val accounts = mutableListOf<Account>()
    val tokens = mutableMapOf<String, Token>()
    val codes = mutableListOf<PendingCode>()
    val buildings = mutableListOf<Building>()
    val groups = mutableListOf<Group>()
    val things = mutableListOf<Thing>()
    val modes = mutableListOf<Mode>()
    val outbox = mutableListOf<Outgoing>()
    private var nextId = 1L
    private var nextUserId = 2
    private val random = SecureRandom()
    private val jwtKey = ByteArray(32).also { random.nextBytes(it) }

    init {
        modes += Mode(0, SYSTEM_USER_ID, buildJsonObject {
            put("predictable", false); put("editable", false)
            put("name", buildJsonObject { put("en", "Manual") }); put("emoji", 0x270B)
            put("type", "MANUAL"); put("schedules", JsonArray(emptyList()))
        })
        modes += Mode(1, SYSTEM_USER_ID, buildJsonObject {
            put("predictable", true); put("editable", false)
            put("name", buildJsonObject { put("en", "Comfort") }); put("emoji", 0x1F3E0)
            put("type", "CUSTOM")
            put("schedules", buildJsonArray {
                add(buildJsonObject {
                    put("days", 127)
                    put("intervals", buildJsonArray {
                        add(buildJsonObject { put("from", 0); put("to", 6 * 3600); put("t", 18) })
                        add(buildJsonObject { put("from", 6 * 3600); put("to", 22 * 3600); put("t", 21) })
                        add(buildJsonObject { put("from", 22 * 3600); put("to", 24 * 3600); put("t", 18) })
                    })
                })
            })
        })
    }

    fun newId() = nextId++
    fun now() = System.currentTimeMillis() / 1000

    // ---- accounts, tokens and codes

    fun createAccount(email: String, password: String, firstName: String?, lastName: String?, langKey: String, timezone: String, virtual: Boolean): Account {
        val account = Account(nextUserId++, email, password, firstName, lastName, langKey, virtual, if (virtual) now() + GUEST_DAYS * 86400 else null)
        accounts += account
        createBuilding(account, "Home", null, timezone)
        return account
    }

    fun accountByEmail(email: String?) = accounts.firstOrNull { it.email.equals(email, ignoreCase = true) }

    fun issueTokens(account: Account): JsonObject {
        val accessExp = account.expiresAt ?: (now() + 3600)
        return buildJsonObject {
            put("id_token", jwt(account, accessExp, false))
            put("refreshToken", jwt(account, account.expiresAt ?: (now() + 30 * 86400), true))
        }
    }

    private fun jwt(account: Account, exp: Long, refresh: Boolean): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString(buildJsonObject {
            put("sub", account.email); put("uid", account.id); put("jti", newId())
            put("auth", if (account.virtual) "ROLE_VIRTUAL_USER" else "ROLE_USER")
            put("typ", if (refresh) "refresh" else "access"); put("iat", now()); put("exp", exp)
        }.toString().toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(jwtKey, "HmacSHA256")) }
        val token = "$header.$payload." + enc.encodeToString(mac.doFinal("$header.$payload".toByteArray()))
        tokens[token] = Token(account.id, exp, refresh)
        return token
    }

    /** The account of a valid token of the given kind, or null. */
    fun accountForToken(token: String?, refresh: Boolean = false): Account? {
        val t = tokens[token ?: return null]?.takeIf { it.refresh == refresh && it.expiresAt > now() } ?: return null
        return accounts.firstOrNull { it.id == t.userId }
    }

    fun newCode(type: String, email: String, signUp: JsonObject?, userId: Int?): PendingCode {
        codes.removeAll { it.type == type && it.email.equals(email, ignoreCase = true) }
        val code = PendingCode(type, email, "%06d".format(random.nextInt(1_000_000)), now() + 15 * 60, signUp, userId)
        codes += code
        println("[backend stand-in] e-mail to $email: code $type ${code.code}")
        return code
    }

    /** The pending code of this type for the e-mail, if [code] matches it; counts failed attempts. */
    fun checkCode(type: String, email: String?, code: String?): PendingCode {
        val pending = codes.firstOrNull { it.type == type && it.email.equals(email, ignoreCase = true) }
            ?: throw ApiError(400, "userCodeInvalid")
        if (pending.expiresAt < now()) throw ApiError(400, "userCodeExpiredException")
        if (pending.code != code) {
            if (++pending.attempts >= 3) {
                codes.remove(pending)
                throw ApiError(400, "userCodeAttemptsRunOut")
            }
            throw ApiError(400, "userCodeInvalid")
        }
        return pending
    }

    fun deleteAccount(account: Account) {
        buildings.filter { it.ownerId == account.id }.forEach { deleteBuilding(it) }
        tokens.values.removeAll { it.userId == account.id }
        modes.removeAll { it.ownerId == account.id }
        accounts.remove(account)
    }

    // ---- buildings, groups, things and modes

    fun createBuilding(owner: Account, name: String, address: String?, timezone: String): Building {
        val config = mutableMapOf<String, JsonElement>(
            "stateOn" to JsonPrimitive(true), "activeMode" to JsonPrimitive(0), "manualModeTemperature" to JsonPrimitive(21f),
            "maxTargetTemperature" to JsonPrimitive(30f), "maxSurfaceTemperature" to JsonPrimitive(60f), "timezone" to JsonPrimitive(timezone),
        )
        return Building(newId(), name, owner.id, newId(), address, config).also { buildings += it }
    }

    fun deleteBuilding(building: Building) {
        things.filter { it.buildingId == building.id }.forEach { abandon(it) }
        groups.removeAll { it.buildingId == building.id }
        buildings.remove(building)
    }

    fun abandon(thing: Thing) {
        thing.ownerId = null; thing.buildingId = null; thing.groupId = null
        thing.queue.clear(); thing.version++
    }

    fun building(account: Account, id: Long) =
        buildings.firstOrNull { it.id == id }?.also { if (it.ownerId != account.id) throw ApiError(403, "sharedAccessForbidden") }
            ?: throw ApiError(404, "buildingNotFound")

    fun group(account: Account, id: Long) =
        groups.firstOrNull { it.id == id }?.also { building(account, it.buildingId) } ?: throw ApiError(404, "thingGroupNotFound")

    fun ownedThing(account: Account, serial: String) =
        things.firstOrNull { it.serial == serial && it.ownerId != null }
            ?.also { if (it.ownerId != account.id) throw ApiError(403, "sharedAccessForbidden") }
            ?: throw ApiError(404, "thingNotFound")

    fun thingBySerial(serial: String) = things.firstOrNull { it.serial == serial } ?: Thing(newId(), serial).also { things += it }

    fun mode(id: Int) = modes.firstOrNull { it.id == id } ?: throw ApiError(404, "thingModeNotFound")

    fun modeInUse(id: Int): Boolean {
        fun usedIn(config: Map<String, JsonElement>) = modeIdOf(config["activeMode"]) == id
        return buildings.any { usedIn(it.config) } || groups.any { usedIn(it.config) } ||
            things.any { ((((it.upstream as? JsonObject)?.get("configuration") as? JsonObject)?.get("static") as? JsonObject)?.get("mode") as? JsonObject)?.get("activeId")?.toString() == id.toString() }
    }

    fun modeIdOf(element: JsonElement?): Int? = when (element) {
        is JsonPrimitive -> element.content.toIntOrNull()
        is JsonObject -> element["id"]?.let { modeIdOf(it) }
        else -> null
    }

    /** Applies a panel command (path and body as the panel reads them) to a group or building configuration. */
    fun applyCommand(config: MutableMap<String, JsonElement>, path: String?, body: JsonObject?) {
        when (path) {
            "/api/state" -> body?.get("state_on")?.let { config["stateOn"] = it }
            "/api/mode/manual" -> body?.get("temperature")?.let { config["manualModeTemperature"] = it; config["activeMode"] = JsonPrimitive(0) }
            "/api/mode" -> body?.let { config["activeMode"] = JsonPrimitive(modeIdOf(it)) }
            "/api/timer" -> body?.let { config["timer"] = it }
            "/api/limits" -> {
                body?.get("maxSurfaceTemp")?.let { config["maxSurfaceTemperature"] = it }
                body?.get("maxTargetTemp")?.let { config["maxTargetTemperature"] = it }
            }
        }
    }

    // ---- messages for the users' STOMP queues

    fun send(userId: Int?, destination: String, body: JsonElement) {
        if (userId != null) outbox += Outgoing(userId, "/user/queue$destination", body.toString())
    }

    fun hierarchyUpdate(userId: Int?, operation: String, recipient: JsonObject) =
        send(userId, "/hierarchy/update", buildJsonObject { put("operation", operation); put("recipient", recipient) })

    fun thingRecipient(serial: String) = buildJsonObject { put("type", "THING"); put("serial", serial) }
    fun groupRecipient(id: Long) = buildJsonObject { put("type", "GROUP"); put("id", id) }
    fun buildingRecipient(id: Long) = buildJsonObject { put("type", "BUILDING"); put("id", id) }
    fun modeRecipient(id: Int) = buildJsonObject { put("type", "MODE"); put("id", id) }

    // ---- JSON of the app's DTOs

    fun userJson(account: Account) = buildJsonObject {
        put("id", account.id); put("email", account.email); put("firstName", account.firstName)
        put("lastName", account.lastName); put("langKey", account.langKey)
    }

    fun accountJson(account: Account) = buildJsonObject {
        put("id", account.id); put("email", account.email); put("firstName", account.firstName); put("lastName", account.lastName)
        put("langKey", account.langKey); put("profile", buildJsonObject { put("completed", !account.virtual) })
    }

    fun modeJson(mode: Mode) = JsonObject(buildMap {
        put("id", JsonPrimitive(mode.id)); put("ownerId", JsonPrimitive(mode.ownerId)); putAll(mode.body)
        if (mode.body["editable"] == null) put("editable", JsonPrimitive(true))
        put("version", JsonPrimitive(mode.version))
    })

    fun configJson(config: Map<String, JsonElement>) = JsonObject(config.mapValues { (key, value) ->
        if (key == "activeMode") modes.firstOrNull { it.id == modeIdOf(value) }?.let { modeJson(it) } ?: JsonNull else value
    })

    fun thingJson(thing: Thing, dto: Boolean) = buildJsonObject {
        put("id", thing.id); put("serial", thing.serial); put("name", thing.name)
        if (dto) { put("groupId", thing.groupId); put("buildingId", thing.buildingId) }
        // One thing's DTO names no owner: the app keeps a thing's owner only among the users a hierarchy brought.
        if (!dto) accounts.firstOrNull { it.id == thing.ownerId }?.let { put("owner", userJson(it)) }
        put("status", if (thing.groupId != null) "ASSIGNED" else "REGISTERED")
        put("connectionStatus", if (thing.online) "CONNECTED_HTTP" else "DISCONNECTED")
        thing.upstream?.let { put("upstreamConfiguration", it) }
        thing.metrics?.let { put("metrics", it) }
        put("accessLevel", "OWNER"); put("sharedAccess", JsonArray(emptyList()))
        put("thingModel", buildJsonObject { put("id", 1); put("name", "Heating panel"); put("params", JsonObject(emptyMap())) })
        put("online", thing.online); put("version", thing.version)
    }

    fun groupJson(group: Group, dto: Boolean) = buildJsonObject {
        put("id", group.id); put("name", group.name)
        if (dto) put("buildingId", group.buildingId)
        else put("things", JsonArray(things.filter { it.groupId == group.id }.map { thingJson(it, false) }))
        put("configuration", configJson(group.config)); put("sharedAccess", JsonArray(emptyList())); put("accessLevel", "OWNER")
        put("online", things.any { it.groupId == group.id && it.online }); put("version", group.version)
    }

    fun buildingJson(building: Building, dto: Boolean) = buildJsonObject {
        put("id", building.id); put("name", building.name)
        if (!dto) {
            put("groups", JsonArray(groups.filter { it.buildingId == building.id }.map { groupJson(it, false) }))
            put("things", JsonArray(things.filter { it.buildingId == building.id && it.groupId == null }.map { thingJson(it, false) }))
        }
        put("address", buildJsonObject { put("id", building.addressId); put("postAddress", building.postAddress) })
        put("configuration", configJson(building.config)); put("sharedAccess", JsonArray(emptyList())); put("accessLevel", "OWNER")
        put("version", building.version)
    }

    fun hierarchyJson(account: Account) = buildJsonObject {
        put("buildings", JsonArray(buildings.filter { it.ownerId == account.id }.map { buildingJson(it, false) }))
        put("modes", JsonArray(modes.filter { it.ownerId == SYSTEM_USER_ID || it.ownerId == account.id }.map { modeJson(it) }))
    }

    companion object {
        const val SYSTEM_USER_ID = 1
        const val GUEST_DAYS = 30L

        fun sha256Hex(text: String) = MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
        fun ownershipCode(serial: String) = sha256Hex("ownership:$serial").take(8)
        fun apiKey(serial: String) = sha256Hex("apikey:$serial")
        fun apiKeyHash(serial: String, salt: String) = sha256Hex(salt + apiKey(serial))
    }
}

internal fun JsonElement?.obj() = this as? JsonObject ?: (this as? JsonPrimitive)?.takeIf { it.isString }?.let {
    runCatching { kotlinx.serialization.json.Json.parseToJsonElement(it.content).jsonObject }.getOrNull()
}
