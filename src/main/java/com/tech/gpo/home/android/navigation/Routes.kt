/*
 * Defines the app's navigation destinations as route templates, plus the helpers that fill in and
 * read back their arguments. Each Routes object carries a string whose brace-wrapped segments name
 * arguments from the companion constants, and nested sealed classes prefix their children with a
 * shared segment. The routeTo functions swap those placeholders for URL-encoded values to build a
 * concrete route. The NavBackStackEntry properties read the same keys back out of the entry's
 * arguments, throwing IllegalArgumentException through throwArgNotFound when a value cannot be
 * obtained. The placeholder text, the companion key and the reading property must use the same
 * name for a value to make the round trip.
 */
package com.tech.gpo.home.android.navigation

import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.tech.gpo.home.service.WifiConnectionResult
import com.tech.gpo.home.utils.json
import androidx.navigation.NavBackStackEntry
import java.net.URLEncoder
import kotlinx.serialization.builtins.nullable

/**
 * Each object's route is the full template string, and sub-graph objects with an empty subRoute
 * yield the bare prefix; for example, Buildings.SubGraph is "buildings" and BuildingList is
 * "buildings/list".
 */
sealed class Routes(val route: String) {

    object SplashScreen : Routes(route = "splash-screen")

    sealed class Authorization(subRoute: String) : Routes(route = "authorization$subRoute") {
        object SubGraph : Authorization(subRoute = "")

        object Eula : Authorization(subRoute = "/eula")

        object SignIn : Authorization(subRoute = "/signin")

        object SignUp : Authorization(subRoute = "/signup")

        object CodeConfirmation : Authorization(
            subRoute = "/code-confirmation",
        )

        object AccountRecovery : Authorization(subRoute = "/recovery")
    }

    /**
     * Although declared outside the Authorization block, this extends Authorization, so its route
     * is "authorization/registration-completion".
     */
    object RegistrationCompletion : Authorization(subRoute = "/registration-completion")

    object ChangePassword : Routes(route = "/change-password")

    object ResetPassword : Routes(route = "/reset-password/{$codeArg}")

    object Home : Routes(route = "home")

    object Profile : Routes(route = "profile")

    object EditProfile : Routes(route = "edit-profile")

    object Mode : Routes(route = "mode/{$idArg}")

    object OfflineAccess : Routes(route = "/offline-access/{$idArg}")

    sealed class Modes(subRoute: String) : Routes(route = "modes-settings$subRoute") {
        object SubGraph : Modes(subRoute = "")

        object ModeList : Modes(subRoute = "/list")

        object ModeCreate : Modes(subRoute = "/create")

        object ModeEdit : Modes(subRoute = "/edit/{$idArg}")
    }

    sealed class Buildings(subRoute: String) : Routes(route = "buildings$subRoute") {
        object SubGraph : Buildings(subRoute = "")

        object BuildingList : Buildings(subRoute = "/list")

        object CreateBuildingInfo : Buildings(subRoute = "/create/info")

        object CreateBuildingInputDetails : Buildings(subRoute = "/create/input-details")

        object CreateBuildingSuccess : Buildings(subRoute = "/create/success")

        object BuildingSettings : Buildings(subRoute = "/{$idArg}")

        object BuildingGroupManagement : Buildings(subRoute = "/group-management/{$idArg}")

        object BuildingChangeTempSurfacePanel : Buildings(subRoute = "/panel-surface/{$idArg}")

        object BuildingChangeTimeZone : Buildings(subRoute = "/time-zone/{$idArg}")
    }

    sealed class SettingsThing(subRoute: String) : Routes(route = "edit-things$subRoute") {
        /**
         * The id placeholder sits on the sub-graph route.
         */
        object SubGraph : SettingsThing(subRoute = "/{$idArg}")

        /**
         * Its route is "edit-things/edit-name", with no id segment of its own.
         */
        object EditName : SettingsThing(subRoute = "/edit-name")

        object SelectAccessType : SettingsThing(subRoute = "/select-access-type/{$idArg}")

        object ServerAccess : SettingsThing(subRoute = "/server-access/{$idArg}")
    }

    sealed class ConnectDevice(subRoute: String) : Routes(route = "connect-device$subRoute") {
        object SubGraph : ConnectDevice(subRoute = "")

        object Guide : ConnectDevice(subRoute = "/guide")

        object Search : ConnectDevice(subRoute = "/search")

        object WifiList : ConnectDevice(subRoute = "/wifi-list/{$serialArg}")

        object Pin : ConnectDevice(subRoute = "/pin/{$serialArg}")

        object SmartConfig : ConnectDevice(subRoute = "/smart-config")

        object RegistrationStatus : ConnectDevice(
            subRoute = "/registration-status/{$serialArg}/{$canBeReassignedArg}",
        )

        object ConnectionSuccess : ConnectDevice(
            subRoute = "/registration-status/success/{$serialArg}",
        )

        object WifiPassword : ConnectDevice(
            subRoute = "/wifi-password/{$serialArg}/{$ssidArg}",
        )

        object ConnectionError : ConnectDevice(
            subRoute = "/registration-status/error/{$connectionResultArg}",
        ) {
            /**
             * Serializes the result to JSON with the shared json instance, then URL-encodes it so
             * slashes, braces and quotes fit inside one path segment; connectionResultArg reverses
             * both steps.
             */
            fun routeToConnectionResult(connectionResult: WifiConnectionResult): String {
                val wifiResultArg =
                    json.encodeToString(WifiConnectionResult.serializer(), connectionResult)
                return route.replace("{$connectionResultArg}", wifiResultArg.urlEncode())
            }
        }

        object ConnectStatus : ConnectDevice(
            subRoute = "/connect-status/{$serialArg}/{$ssidArg}/{$savePasswordArg}/{$useSavedPasswordArg}?$passwordArg={$passwordArg}",
        ) {
            /**
             * The password travels as a query parameter while the other values are path segments;
             * for example, serial "A B", ssid "Home", password "p+1", savePassword false and
             * useSavedPassword true give
             * "connect-device/connect-status/A%20B/Home/false/true?password=p%2B1".
             */
            fun routeTo(
                serial: String,
                ssid: String,
                password: String,
                savePassword: Boolean,
                useSavedPassword: Boolean,
            ): String {
                // Encoded values cannot contain braces, so an earlier substitution never creates a
                // placeholder for a later replace to hit, and the order of these calls does not
                // matter.
                return route
                    .replace("{$serialArg}", serial.urlEncode())
                    .replace("{$ssidArg}", ssid.urlEncode())
                    .replace("{$passwordArg}", password.urlEncode())
                    .replace("{$savePasswordArg}", savePassword.toString())
                    .replace("{$useSavedPasswordArg}", useSavedPassword.toString())
            }
        }

        object Settings : ConnectDevice(subRoute = "/settings/{$serialArg}")
    }

    object QuickMonitoring : Routes(route = "quick-monitoring")

    sealed class ReconnectWifi(subRoute: String) : Routes(route = "reconnect-wifi-thing$subRoute") {
        object ThingWifiList : ReconnectWifi(subRoute = "/wifi-list/{$serialArg}")

        object ThingWifiPassword : ReconnectWifi(
            subRoute = "/wifi-password/{$serialArg}/{$ssidArg}",
        )

        object ThingPin : ReconnectWifi(subRoute = "/pin/{$serialArg}")

        object ThingWifiConnectStatus : ReconnectWifi(
            subRoute = "/registration-status/progress/{$serialArg}/{$ssidArg}/{$savePasswordArg}/{$useSavedPasswordArg}?$passwordArg={$passwordArg}",
        ) {
            /**
             * Builds the route the same way as ConnectStatus.routeTo, but under the
             * "reconnect-wifi-thing/registration-status/progress" prefix, with the password in the
             * query part.
             */
            fun routeTo(
                serial: String,
                ssid: String,
                password: String,
                savePassword: Boolean,
                useSavedPassword: Boolean,
            ): String {
                return route
                    .replace("{$serialArg}", serial.urlEncode())
                    .replace("{$ssidArg}", ssid.urlEncode())
                    .replace("{$passwordArg}", password.urlEncode())
                    .replace("{$savePasswordArg}", savePassword.toString())
                    .replace("{$useSavedPasswordArg}", useSavedPassword.toString())
            }
        }

        object ThingWifiConnectionError : ReconnectWifi(
            subRoute = "/registration-status/error/{$connectionResultArg}",
        ) {
            /**
             * Uses the same JSON-then-URL-encode scheme as ConnectionError, so the same
             * connectionResultArg property decodes it.
             */
            fun routeToConnectionResult(connectionResult: WifiConnectionResult): String {
                val wifiResultArg =
                    json.encodeToString(WifiConnectionResult.serializer(), connectionResult)
                return route.replace("{$connectionResultArg}", wifiResultArg.urlEncode())
            }
        }
    }

    object AboutApp : Routes(route = "/about-app")

    object AboutThing : Routes(route = "about-thing/{$idArg}")

    object SettingThingsOptions : Routes(route = "setting-things-options/{$idArg}")

    object SettingGroupOptions : Routes(route = "setting-group-options/{$idArg}")

    object HeatingPanel : Routes(route = "heating-panel/{$idArg}")

    object HeatingPanelGroup : Routes(route = "heating-panel-group/{$idArg}")

    object HeatingPanelGroupList : Routes(route = "heating-panel-group-list/{$idArg}")

    object AddToGroup : Routes(route = "add-to-group/{$idArg}")

    object HeatingPanelBlePin : Routes(route = "heating-panel/device-pin/{$serialArg}")

    /**
     * These argument names are shared by the route templates, the NavType declarations below and
     * the NavBackStackEntry readers, so renaming one means renaming it in all three places.
     */
    companion object {
        const val idArg = "id"

        const val serialArg = "serial"

        const val ssidArg = "ssid"

        const val canBeReassignedArg = "can-be-reassigned"

        const val codeArg = "code"

        const val passwordArg = "password"

        const val savePasswordArg = "save-password"

        const val useSavedPasswordArg = "use-saved-password"

        const val connectionResultArg = "connection-result"

        /**
         * Declared LongType so the "{id}" segment is parsed to a Long, which idArg then reads with
         * getLong.
         */
        val idNavArgument = listOf(navArgument(name = idArg) { type = NavType.LongType })

        /**
         * Each declaration is a one-element list, so a destination that needs several can join
         * them with +, for example serialNavArgument + ssidNavArgument.
         */
        val serialNavArgument =
            listOf(navArgument(name = serialArg) { type = NavType.StringType })

        val codeNavArgument = listOf(navArgument(name = codeArg) { type = NavType.StringType })

        val ssidNavArgument = listOf(navArgument(name = ssidArg) { type = NavType.StringType })

        val passwordNavArgument =
            listOf(navArgument(name = passwordArg) { type = NavType.StringType })

        val connectionResultNavArgument = listOf(
            navArgument(
                name = connectionResultArg,
            ) { type = NavType.StringType },
        )

        /**
         * BoolType arguments expect the literal "true" or "false" text that the routeTo functions
         * insert.
         */
        val canBeReassignedNavArgument = listOf(
            navArgument(
                name = canBeReassignedArg,
            ) { type = NavType.BoolType },
        )

        val savePasswordNavArgument = listOf(
            navArgument(
                name = savePasswordArg,
            ) { type = NavType.BoolType },
        )

        val useSavedPasswordNavArgument = listOf(
            navArgument(
                name = useSavedPasswordArg,
            ) { type = NavType.BoolType },
        )
    }
}

/**
 * Inserts the decimal id without encoding, so Mode.routeToId(42) gives "mode/42"; the literal
 * "{id}" has to match idArg.
 */
fun Routes.routeToId(id: Long): String {
    return route.replace("{id}", "$id")
}

/**
 * A route without "{serial}" comes back unchanged, because replace finds nothing to substitute.
 */
fun Routes.routeToSerial(serial: String): String {
    return route.replace("{serial}", serial.urlEncode())
}

fun Routes.routeToCode(code: String): String {
    return route.replace("{code}", code.urlEncode())
}

/**
 * Fills the two placeholders used by WifiPassword and ThingWifiPassword, for example
 * "connect-device/wifi-password/ABC/Home".
 */
fun Routes.routeToSerialAndSsid(serial: String, ssid: String): String {
    return route
        .replace("{serial}", serial.urlEncode())
        .replace("{ssid}", ssid.urlEncode())
}

/**
 * For example, RegistrationStatus with serial "ABC" and true gives
 * "connect-device/registration-status/ABC/true".
 */
fun Routes.routeToSerialAndCanBeReassigned(
    serial: String,
    canBeReassigned: Boolean
): String {
    return route
        .replace("{serial}", serial.urlEncode())
        .replace("{can-be-reassigned}", "$canBeReassigned")
}

/**
 * Each property below reads its value back under the same key that the route template names in
 * braces.
 */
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

/**
 * The decoder accepts a JSON null, so a stored "null" reaches throwArgNotFound just as a missing
 * string does, while malformed JSON makes decodeFromString throw its own exception.
 */
val NavBackStackEntry.connectionResultArg: WifiConnectionResult
    get() = arguments?.getString("connection-result")?.let {
        json.decodeFromString(WifiConnectionResult.serializer().nullable, it)
    } ?: throwArgNotFound("connection-result")

val NavBackStackEntry.canBeReassignedArg: Boolean
    get() = getBooleanArg("can-be-reassigned")

val NavBackStackEntry.savePasswordArg: Boolean
    get() = getBooleanArg("save-password")

val NavBackStackEntry.useSavedPasswordArg: Boolean
    get() = getBooleanArg("use-saved-password")

/**
 * Bundle.getLong returns 0L for an absent key, so only a null arguments bundle reaches
 * throwArgNotFound here; getBooleanArg behaves the same way and returns false.
 */
private fun NavBackStackEntry.getLongArg(key: String): Long {
    return arguments?.getLong(key) ?: throwArgNotFound(key)
}

/**
 * Bundle.getString returns null for an absent key, so a missing string argument throws.
 */
private fun NavBackStackEntry.getStringArg(key: String): String {
    return arguments?.getString(key) ?: throwArgNotFound(key)
}

private fun NavBackStackEntry.getBooleanArg(key: String): Boolean {
    return arguments?.getBoolean(key) ?: throwArgNotFound(key)
}

/**
 * Returns Nothing so it can sit on the right of ?: in any typed getter, and the message includes
 * the current destination's route.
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
