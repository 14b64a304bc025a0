/*
 * Central table of server paths: constants for fixed routes, plus small functions that splice an
 * id or serial number into templated routes. It holds no state and performs no I/O; each member
 * only yields a string. Fixed and parameterized routes for one resource sit side by side, such as
 * GROUP and thingGroup(id).
 */
package com.tech.gpo.home.network.api

object Endpoints {
    const val ACCOUNT = "/api/account"
    const val AUTHENTICATE = "/api/authenticate"
    const val AUTHENTICATE_VIRTUAL_USER = "/api/register/virtual-user"
    const val REFRESH_TOKEN = "/api/authenticate/refresh"
    const val DELETE_ACCOUNT = "/api/delete/end-user"
    const val CHANGE_PASSWORD = "/api/enduser/v1/account/change-password"

    /**
     * Unlike the account routes above, this path and the v2 claim routes below have no leading
     * slash; keep each string exactly as written, since how a client joins a path to a base
     * address can depend on it.
     */
    const val CLAIM_OWNERSHIP = "api/enduser/v1/claim-ownership"

    const val CLAIM_OWNERSHIP_V2_GET_SALT = "api/enduser/v2/claim-ownership-salt"
    const val CLAIM_OWNERSHIP_V2 = "api/enduser/v2/claim-ownership"

    /**
     * Code routes come in request and confirm pairs per purpose; password set has only a confirm
     * route here.
     */
    const val REQUEST_VIRTUAL_USER_ACTUALIZATION_CODE = "/api/enduser/v2/code/virtual-user-actualization/request"

    const val CONFIRM_VIRTUAL_USER_ACTUALIZATION_CODE = "/api/enduser/v2/code/virtual-user-actualization/confirm"

    const val CONFIRM_PASSWORD_SET = "/api/enduser/v2/code/password-set/confirm"

    const val REQUEST_USER_CREATION_CODE = "/api/enduser/v2/code/user-creation/request"

    const val CONFIRM_USER_CREATION_CODE = "/api/enduser/v2/code/user-creation/confirm"

    const val REQUEST_PASSWORD_RESET_CODE = "/api/enduser/v2/code/password-reset/request"

    const val CONFIRM_PASSWORD_RESET_CODE = "/api/enduser/v2/code/password-reset/confirm"

    const val PROFILE_PHOTO = "api/photos/avatar"
    const val UPDATE_PROFILE_INFO = "api/enduser/v1/account"

    /**
     * A websocket path rather than a REST route.
     */
    const val WEBSOCKET = "/websocket/end-user/websocket"

    const val COMMAND = "/api/enduser/v1/command"

    const val USER_PROPERTY = "/api/enduser/v1/property"
    const val CREATE_BUILDING = "/api/enduser/v1/buildings"
    const val AVAILABLE_TIMEZONES = "/api/enduser/v1/available-timezones"

    const val MODE = "/api/enduser/v1/thing-mode"

    const val GROUP = "/api/enduser/v1/thing-groups"


    /**
     * Serial numbers are interpolated as given, with no URL encoding, so thingTimeZone("A1")
     * yields "/api/enduser/v1/thing/A1/timezone".
     */
    fun thingTimeZone(serial: String) =
        "/api/enduser/v1/thing/$serial/timezone"

    fun thingBySerial(serial: String) = "/api/enduser/v1/things/$serial"

    fun propertyThing(serial: String) = "/api/enduser/v1/property/thing/$serial"

    fun thingUpstreamConfiguration(serial: String) =
        "/api/enduser/v1/thing/$serial/upstream-configuration"

    fun thingCurrentMetrics(serial: String) = "/api/enduser/v1/thing/$serial/metrics/current"

    fun thingMetrics(serial: String) = "/api/enduser/v1/thing/$serial/metrics"

    fun thingUnprocessedCommands(serial: String) =
        "/api/enduser/v1/thing/$serial/commands/not-processed"

    fun thingCommandResponses(serial: String) =
        "/api/enduser/v1/thing/$serial/commands/response"

    /**
     * Takes a numeric id, whereas thingBySerial and abandonThing take a serial string, though all
     * three sit under /things/.
     */
    fun thingName(id: Long) = "/api/enduser/v1/things/$id/name"

    fun abandonThing(serial: String) = "/api/enduser/v1/things/$serial/abandon"

    fun thingGroup(id: Long) = "/api/enduser/v1/thing-groups/$id"


    fun propertyThingGroup(id: Long) = "/api/enduser/v1/property/group/$id"

    fun thingGroupName(id: Long) = "/api/enduser/v1/thing-groups/$id/name"

    fun thingGroupThings(id: Long) = "/api/enduser/v1/thing-groups/$id/things"

    /**
     * building and buildingConfiguration omit the leading slash, unlike buildingName and
     * propertyBuilding.
     */
    fun building(buildingId: Long) = "api/enduser/v1/buildings/$buildingId"


    fun propertyBuilding(buildingId: Long) = "/api/enduser/v1/property/building/$buildingId"

    fun buildingName(id: Long) = "/api/enduser/v1/buildings/$id/name"

    fun buildingConfiguration(buildingId: Long) = "api/enduser/v1/buildings/$buildingId/configuration"

    fun addressName(addressId: Long) = "/api/enduser/v1/addresses/$addressId/name"

    /**
     * Takes an Int, unlike the Long ids used for things, groups, buildings and addresses.
     */
    fun modeById(id: Int) = "/api/enduser/v1/thing-mode/$id"

    /**
     * Builds a fixed 480x480 preview filename from the user id, so 42 gives
     * "/api/avatar/previews/image-SIZE_480X480-42.jpg"; this is separate from the PROFILE_PHOTO
     * route.
     */
    fun profilePhoto(userId: Int): String = "/api/avatar/previews/image-SIZE_480X480-$userId.jpg"

}
