/*
 * Holds the errorKey strings that the server puts in error bodies. parseErrorKey extracts these
 * strings, and toToast matches them to ToastError values. Some keys have no match in toToast:
 * SHARED_ACCESS_FORBIDDEN, USER_LOGIN_ALREADY_EXISTS, LAST_GROUP and
 * THING_CONFIGURATION_HAS_NO_VERSION. When handleErrorWithToasts gets one of these, it shows
 * UNKNOWN_ERROR and reports the exception to Sentry.
 */
package com.tech.gpo.home.network.error

object ErrorKey {
    const val NOT_COMPLETED_USER = "notCompletedUser"
    const val SHARED_ACCESS_FORBIDDEN = "sharedAccessForbidden"
    const val ACCOUNT_CODE_EXPIRED = "userCodeExpiredException"
    const val ACCOUNT_CODE_INVALID = "userCodeInvalid"
    const val ACCOUNT_CODE_ATTEMPTS_RUN_OUT = "userCodeAttemptsRunOut"
    const val USER_LOGIN_ALREADY_EXISTS = "userLoginAlreadyExists"

    const val CODE_INVALID = "codeInvalid"
    const val MODE_ASSIGNED = "thingModeAssigned"
    const val USER_NOT_FOUND = "userNotFound"
    const val THING_ATTACHED_TO_ANOTHER_ACCOUNT = "codeUsed"
    const val THING_ALREADY_ADDED_TO_THIS_ACCOUNT = "thingAlreadyTaken"
    const val THING_NOT_FOUND = "thingNotFound"
    const val LAST_GROUP = "thingGroupIsLast"
    const val LAST_BUILDING = "lastBuilding"
    const val THING_GROUP_ALREADY_EXISTS = "thingGroupAlreadyExists"
    const val THING_CONFIGURATION_HAS_NO_VERSION = "thingConfigurationHasNoVersion"
}
