package com.tech.gpo.home.android.navigation

import androidx.navigation.NavBackStackEntry
import com.tech.gpo.home.service.WifiConnectionResult
import com.tech.gpo.home.utils.json
import java.net.URLEncoder
import kotlinx.serialization.builtins.nullable

fun Routes.routeToId(id: Long): String {
    // A Long's digits need no URL encoding.
    return route.replace("{id}", "$id")
}

fun Routes.routeToSerial(serial: String): String {
    // Encoding keeps "/" or "?" in the serial from splitting the route, e.g. "a b/c" becomes
    // "a%20b%2Fc".
    return route.replace("{serial}", serial.urlEncode())
}

fun Routes.routeToCode(code: String): String {
    return route.replace("{code}", code.urlEncode())
}

fun Routes.routeToSerialAndSsid(serial: String, ssid: String): String {
    return route
        .replace("{serial}", serial.urlEncode())
        .replace("{ssid}", ssid.urlEncode())
}

fun Routes.routeToSerialAndCanBeReassigned(
    serial: String,
    canBeReassigned: Boolean
): String {
    return route
        .replace("{serial}", serial.urlEncode())
        .replace("{can-be-reassigned}", "$canBeReassigned")
}

val NavBackStackEntry.idArg: Long
    get() = getLongArg("id")

val NavBackStackEntry.serialArg: String
    get() = getStringArg("serial")

val NavBackStackEntry.codeArg: String
    get() = getStringArg("code")

val NavBackStackEntry.ssidArg: String
    get() = getStringArg("ssid")

val NavBackStackEntry.passwordArg: String
    get() = getStringArg("password")

val NavBackStackEntry.connectionResultArg: WifiConnectionResult
    get() = arguments?.getString("connection-result")?.let {
        // A stored JSON "null" decodes to null and is reported the same way as a missing key.
        json.decodeFromString(WifiConnectionResult.serializer().nullable, it)
    } ?: throwArgNotFound("connection-result")

val NavBackStackEntry.canBeReassignedArg: Boolean
    get() = getBooleanArg("can-be-reassigned")

val NavBackStackEntry.savePasswordArg: Boolean
    get() = getBooleanArg("save-password")

val NavBackStackEntry.useSavedPasswordArg: Boolean
    get() = getBooleanArg("use-saved-password")

private fun NavBackStackEntry.getLongArg(key: String): Long {
    // Bundle.getLong returns 0 for a missing key rather than null, so this throws only when the
    // entry has no arguments at all.
    return arguments?.getLong(key) ?: throwArgNotFound(key)
}

private fun NavBackStackEntry.getStringArg(key: String): String {
    return arguments?.getString(key) ?: throwArgNotFound(key)
}

private fun NavBackStackEntry.getBooleanArg(key: String): Boolean {
    // A missing key reads as false rather than null, so this throws only when arguments is null.
    return arguments?.getBoolean(key) ?: throwArgNotFound(key)
}

/**
 * Returning Nothing lets this call stand on the right of ?: in any typed getter.
 */
private fun NavBackStackEntry.throwArgNotFound(key: String): Nothing {
    throw IllegalArgumentException(
        "Cannot extract navigation argument: $key. " +
                "Current route: ${destination.route}"
    )
}

// URLEncoder encodes spaces as "+", which route matching expects as "%20"
fun String.urlEncode(): String =
    URLEncoder
        .encode(this, Charsets.UTF_8.name())
        .replace("+", "%20")
