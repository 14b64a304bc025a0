/*
 * Error toasts, each constant bound to a string in MR.strings that serves as its text.
 * Implementing Toast lets an error be used wherever a Toast is expected. Constants are grouped by
 * area, as the blank lines show.
 */
package com.tech.gpo.home.service

import com.tech.gpo.home.MR

import dev.icerock.moko.resources.StringResource

enum class ToastError(override val text: StringResource) : Toast {
    UNCOMPLETED_USER(MR.strings.uncompleted_user_error),
    GROUP_ALREADY_EXISTS(MR.strings.group_already_exists),
    ATTEMPT_TO_DELETE_LAST_BUILDING(MR.strings.cant_delete_last_building_error),
    COULD_NOT_RELOGIN_USER(MR.strings.couldnt_relogin),

    /**
     * Failures while finding, pairing with or connecting to a device.
     */
    DEVICE_NOT_FOUND(MR.strings.device_not_found),
    WRONG_PIN(MR.strings.code_invalid),
    WRONG_WIFI_PASSWORD(MR.strings.wrong_password),
    BLE_GENERIC_ERROR(MR.strings.device_connection_error),

    /**
     * Problems attaching a thing to the current account.
     */
    CLAIM_OWNERSHIP_ERROR(MR.strings.claim_ownerhsip_error),
    THING_ALREADY_ADDED_TO_THIS_ACCOUNT(MR.strings.thing_already_added_to_this_account),
    THING_ATTACHED_TO_ANOTHER_ACCOUNT(MR.strings.thing_attached_to_another_account),

    /**
     * Server, unknown and edit-mode failures.
     */
    SERVER_CONNECTION_ERROR(MR.strings.server_connection_error),
    UNKNOWN_ERROR(MR.strings.unknown_error),
    VIRTUAL_USER_EDIT_MODE_ERROR(MR.strings.virtual_user_edit_mode_error),

    /**
     * Input validation failures for times, temperatures, modes and schedules.
     */
    INVALID_HOURS(MR.strings.invalid_hours),
    INVALID_MINUTES(MR.strings.invalid_minutes),
    INVALID_TIME(MR.strings.invalid_time),
    START_SHOULD_BE_SMALLER_THAN_END(MR.strings.start_should_be_smaller_than_end),
    INVALID_TEMPERATURE(MR.strings.invalid_temperature),
    MODE_SHOULD_HAVE_AT_LEAST_ONE_INTERVAL(MR.strings.mode_should_have_at_least_one_interval),
    EACH_SCHEDULE_SHOULD_HAVE_AT_LEAST_ONE_DAY_SELECTED(MR.strings.each_schedule_should_have_at_least_one_day_selected),
    MODE_ASSIGNED_ERROR(MR.strings.cannot_delete_mode_because_it_is_in_use),

    /**
     * Verification-code and user-lookup failures.
     */
    ACCOUNT_INVALID_CODE(MR.strings.invalid_code),
    ACCOUNT_CODE_EXPIRED(MR.strings.code_expired),
    ACCOUNT_CODE_ATTEMPTS_RUN_OUT(MR.strings.code_attempts_run_out),
    USER_NOT_FOUND(MR.strings.user_with_this_email_was_not_found),
}
