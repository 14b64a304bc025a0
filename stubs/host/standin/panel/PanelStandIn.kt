// Heating panel stand-in, device: a plain stand-in for one heating panel (not the real firmware),
// for tests and the launcher. It keeps its own state and answers the device paths of the app's
// service/communication/command/ThingEndpoints.kt the way the app reads them (JSON Command in,
// CommandResponse {id, status, body} out). PanelRadio puts it behind Robolectric's Bluetooth
// shadows: advertising, GATT connection and the framed messages of BLEDecoder.
//
// Rules of this stand-in (the backend stand-in, stubs/host/standin/backend/BackendState.kt,
// computes the same values from the serial):
// - ownership code (V1) = first 8 hex digits (lower case) of sha256("ownership:" + serial).
// - API key = sha256 hex of ("apikey:" + serial); GET /api/admin/apikeyhash?salt=S answers
//   sha256 hex of (S + API key).
// - /api/authenticate takes {username: serial, password: pin} and gives a fresh token; every path
//   but /public/info, /api/authenticate and /api/protected/* needs "Authorization: Bearer <token>",
//   else 401. A wrong PIN is 401 as well. Unknown paths are 404.
// - Wi-Fi: join stores the network; its net status is SUCCESS when the password matches one of
//   the networks the panel sees, WRONG_PASS when it does not, NOT_FOUND for an unknown SSID. A
//   successful join makes the panel registered on the server (GET /api/connection/status).
// - The configuration it answers has the shape the app parses (LocalConfigurationFieldPaths):
//   thingConfig {version, firmware}, static {state, mode, limits, timer, accessKey}; every change
//   raises the version. Metrics are a "key:value," string with the keys the app names.
package standin.panel

import java.security.MessageDigest
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put

class PanelStandIn(
    val serial: String,
    val pin: String = "123456",
    val firmwareVersion: String = "0.3.0",
    /** The Wi-Fi networks the panel sees: SSID to password (null for an open network). */
    val networks: Map<String, String?> = mapOf("Home" to "secret"),
) {
    var hasOwner = false
    var canBeReassigned = false
    var registered = false
    var pinDisplayed = false
    var buzzerSignals = 0
    var boardTime = 0L
    var language: String? = null
    var joinedNetwork: Pair<String, String?>? = null
    var version = 1L
    var stateOn = true
    var activeModeId = 0
    var manualModeTemperature = 21f
    var maxDefinedTemperature = 30f
    var maxSurfaceTemperature = 60f
    var timer: JsonElement = JsonNull
    val modes = mutableMapOf<Int, JsonElement>()
    var innerTemperature = 21.5f
    var outerTemperature = 35.0f
    var voltage = 230.0f
    var current = 2.5f
    /** Paths of the commands received, in order. */
    val received = mutableListOf<String>()
    private val tokens = mutableSetOf<String>()

    /** The 34 bytes after the 0xFF type of the manufacturer data (layout of the app's BLEOffset). */
    fun advertisingData(): ByteArray = ByteArray(34).also { data ->
        val (major, minor, revision) = firmwareVersion.split(".").map { it.toInt() }
        data[0] = 1
        data[1] = revision.toByte(); data[2] = minor.toByte(); data[3] = major.toByte()
        data[4] = 1
        putLittleEndian(data, 5, 4, boardTime)
        putLittleEndian(data, 9, 2, Math.round(innerTemperature * 10).toLong())
        putLittleEndian(data, 11, 2, Math.round(outerTemperature * 10).toLong())
        putLittleEndian(data, 13, 2, Math.round(voltage * 10).toLong())
        putLittleEndian(data, 15, 2, Math.round(current * 10).toLong())
        serial.toByteArray().copyInto(data, 17, 0, minOf(serial.length, 11))
        data[28] = ((if (hasOwner) 1 else 0) or (if (canBeReassigned) 2 else 0) or 4).toByte()
    }

    /** Answers one command (the app's Command JSON) with the app's CommandResponse JSON. */
    @Synchronized
    fun answer(commandText: String): String {
        val command = json.parseToJsonElement(commandText).jsonObject
        val path = command.text("path") ?: ""
        received += path
        val token = (command["headers"] as? JsonObject)?.text("Authorization")?.removePrefix("Bearer ")
        val query = command.text("query")?.split("&")?.associate { it.substringBefore("=") to it.substringAfter("=") } ?: emptyMap()
        val (status, body) = handle("${command.text("method")} $path", query, command["body"] as? JsonObject, token)
        return buildJsonObject {
            put("id", command["id"]?.jsonPrimitive?.intOrNull ?: 0)
            put("status", status)
            put("body", body)
        }.toString()
    }

    private fun handle(request: String, query: Map<String, String>, body: JsonObject?, token: String?): Pair<Int, JsonElement> {
        val path = request.substringAfter(" ")
        if (request == "POST /api/authenticate") {
            if (body?.text("username") != serial || body.text("password") != pin) return 401 to JsonNull
            val newToken = UUID.randomUUID().toString().also { tokens += it }
            return ok(buildJsonObject { put("id_token", newToken); put("accessLevel", "OWNER") })
        }
        if (path != "/public/info" && !path.startsWith("/api/protected/") && token !in tokens) return 401 to JsonNull
        return when (request) {
            "GET /public/info", "GET /api/firmware/version" -> ok(buildJsonObject { put("firmwareVersion", firmwareVersion) })
            "POST /api/protected/accesskey/display" -> ok { pinDisplayed = true }
            "POST /api/admin/accesskey/withdraw" -> ok { pinDisplayed = false }
            "POST /api/protected/buzzer/signal" -> ok { buzzerSignals++ }
            "PUT /api/currenttime" -> ok { boardTime = body?.get("currentTime")?.jsonPrimitive?.longOrNull ?: boardTime }
            "PUT /api/screen/language" -> ok { language = body?.text("language") }
            "GET /api/connection/status" -> ok(buildJsonObject { put("registered", registered) })
            "GET /api/ownership/code" -> ok(buildJsonObject { put("code", ownershipCode(serial)) })
            "GET /api/admin/apikeyhash" -> ok(buildJsonObject { put("hash", apiKeyHash(serial, query["salt"] ?: "")) })
            "GET /api/wifi/list" -> ok(buildJsonArray {
                networks.keys.forEachIndexed { index, ssid ->
                    add(buildJsonObject {
                        put("ssid", ssid); put("rssi", -40 - 10 * index); put("security", if (networks[ssid] == null) 0 else 3)
                    })
                }
            })
            "POST /api/wifi/join" -> ok { joinedNetwork = (body?.text("ssid") ?: "") to body?.text("password") }
            "GET /api/wifi/net/status" -> ok(buildJsonObject { put("status", wifiNetStatus(query["ssid"])) })
            "GET /api/configuration" -> ok(configuration())
            "GET /api/metrics" -> ok(JsonPrimitive("el_pow:${if (stateOn) voltage * current else 0f},wf_ssid:\"${joinedNetwork?.first ?: ""}\","))
            "PUT /api/state" -> changed { stateOn = body?.get("state_on")?.jsonPrimitive?.contentOrNull?.toBoolean() ?: stateOn }
            "PUT /api/mode" -> changed {
                val id = body?.get("id")?.jsonPrimitive?.intOrNull ?: activeModeId
                body?.let { modes[id] = it }
                activeModeId = id
            }
            "PUT /api/mode/manual" -> changed {
                manualModeTemperature = body?.get("temperature")?.jsonPrimitive?.floatOrNull ?: manualModeTemperature
                activeModeId = 0
            }
            "PUT /api/timer" -> changed { timer = body ?: JsonNull }
            "PUT /api/limits" -> changed {
                (body?.get("maxSurfaceTemp") ?: body?.get("maxSurfaceTemperature"))?.jsonPrimitive?.floatOrNull?.let { maxSurfaceTemperature = it }
                (body?.get("maxTargetTemp") ?: body?.get("maxDefinedTemperature"))?.jsonPrimitive?.floatOrNull?.let { maxDefinedTemperature = it }
            }
            else -> 404 to JsonNull
        }
    }

    private fun wifiNetStatus(ssid: String?): String {
        val joined = joinedNetwork?.takeIf { it.first == ssid } ?: return "IDLE"
        if (!networks.containsKey(joined.first)) return "NOT_FOUND"
        if (networks[joined.first] != joined.second) return "WRONG_PASS"
        registered = true
        return "SUCCESS"
    }

    fun configuration(): JsonObject = buildJsonObject {
        put("thingConfig", buildJsonObject { put("version", version); put("firmware", firmwareVersion) })
        put("static", buildJsonObject {
            put("state", buildJsonObject { put("state_on", stateOn) })
            put("mode", buildJsonObject {
                put("activeId", activeModeId)
                put("manualModeTemperature", manualModeTemperature)
                put("mode", JsonArray(modes.values.toList()))
            })
            put("limits", buildJsonObject { put("maxDefinedTemp", maxDefinedTemperature); put("maxSurfaceTemp", maxSurfaceTemperature) })
            put("timer", timer)
            put("accessKey", buildJsonObject { put("user", pin) })
        })
    }

    private fun ok(body: JsonElement = JsonNull) = 200 to body

    private fun ok(change: () -> Unit): Pair<Int, JsonElement> = change().let { ok() }

    private fun changed(change: () -> Unit): Pair<Int, JsonElement> = change().let { version++; ok() }

    private fun JsonObject.text(key: String) = (get(key) as? JsonPrimitive)?.contentOrNull

    private fun putLittleEndian(data: ByteArray, at: Int, size: Int, value: Long) {
        for (index in 0 until size) data[at + index] = (value shr (8 * index)).toByte()
    }

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        private fun sha256Hex(text: String) =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

        fun ownershipCode(serial: String) = sha256Hex("ownership:$serial").take(8)
        fun apiKeyHash(serial: String, salt: String) = sha256Hex(salt + sha256Hex("apikey:$serial"))
    }
}
